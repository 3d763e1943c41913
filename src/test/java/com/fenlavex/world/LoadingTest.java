/*
 * Checks that loading ends through a fade and that every asset reference AssetLoader exposes is
 * filled, with the saved car 2 restored.
 */
package com.fenlavex.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LoadingTest {
	/** Fields that AssetLoader never fills, or fills later. */
	private static final List<String> UNSET = Arrays.asList("bkFrontR", "bkFrontTransR", "bkBackTransR", "fontR", "car4HatR");

	@Test
	public void loadsEveryAssetFadesOutAndRunsWithTheSavedCar() throws Exception {
		GameHarness h = new GameHarness(Collections.singletonMap("currCar", 2));
		// Frames until alpha leaves 1: the fade has started but the state is still loading.
		for (int i = 0; i < 300 && h.game.assets.alpha == 1; i++)
			h.frames(1);
		// fading out, still on the loading screen
		assertTrue(h.game.assets.alpha < 1);
		assertEquals(Game.STATE_LOADING, h.game.state);
		h.loaded();
		AssetLoader assets = h.game.assets;
		assertEquals(0, assets.alpha, 0);
		assertEquals(2, assets.currCar);
		assertEquals(assets.items.findRegion("car2"), assets.carR);
		for (Field f : AssetLoader.class.getDeclaredFields()) {
			// java.lang.Object is written out because the package has its own Object type.
			java.lang.Object value = f.get(assets);
			// Every TextureRegion field outside UNSET and every Sound field must be set, and no
			// array field may hold a null item.
			if (f.getType() == TextureRegion.class && !UNSET.contains(f.getName()) || f.getType() == Sound.class)
				assertNotNull(f.getName(), value);
			if (value instanceof java.lang.Object[])
				for (java.lang.Object item : (java.lang.Object[]) value)
					assertNotNull(f.getName(), item);
		}
		// The transition background loads only on request, so it is checked after loadBackTrans.
		assets.loadBackTrans(2);
		assertNotNull(assets.bkBackTransR);
		assertNotNull(assets.powerUpData.findAnimation("animation"));
		assertNotNull(assets.font.getData().getGlyph('7'));
		assertTrue(h.stop());
	}
}
