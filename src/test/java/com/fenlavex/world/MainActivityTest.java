package com.fenlavex.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsWithTheGameViewAndGoesThroughItsLifeCycle() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertSame(activity.layout, activity.gameView.getParent());
		assertEquals("com.fenlavex.world", activity.getPackage());
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}
}
