/*
 * Drives the loaded game through its menus with simulated taps and frames, checking game state and
 * the calls made on the mocked communicator. The pause menu must freeze the run while its sound,
 * rate, leaderboard and achievements buttons act. A crash past the stored record must save, submit
 * and show the due ad, and a short run must not. The car screen must buy locked cars and select
 * unlocked ones.
 */
package com.fenlavex.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.math.Circle;

import java.util.Collections;

import org.junit.Test;

public class MenuTest {
	/**
	 * Taps the centre of a menu circle with y capped at 470, so a circle at (760, 475) gets a tap
	 * at (760, 470).
	 */
	private static void tap(GameHarness h, Circle circle) throws Exception {
		h.tap(circle.x, Math.min(circle.y, 470));
	}

	@Test
	public void pauseMenuStopsTheRunTogglesSoundRatesAndResumes() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		RenderGame rg = h.rg();
		// A centre tap starts a run from the title screen before the menu is opened.
		h.tap(400, 240);
		rg.spawnT = 100;
		tap(h, rg.menuCircle);
		assertTrue(h.game.menuOpen);
		float distance = rg.distance;
		// Ten frames with the menu open must leave distance exactly as it was.
		h.frames(10);
		assertEquals(distance, rg.distance, 0);
		tap(h, h.game.soundCircle);
		assertFalse(rg.soundOn);
		tap(h, h.game.rateCircle);
		verify(h.communicator).openURL("market://details?id=com.fenlavex.world");
		tap(h, rg.leaderboardCircle);
		// Not yet signed in, the leaderboard button asks for a sign-in instead of opening the
		// board.
		verify(h.communicator).loginGPGS(1);
		when(h.communicator.getSignedInGPGS()).thenReturn(true);
		tap(h, rg.achievementsCircle);
		verify(h.communicator).getAchievementsGPGS();
		tap(h, h.game.pausedPlayCircle);
		assertFalse(h.game.menuOpen);
		// One frame after resuming is enough for distance to grow again.
		h.frames(1);
		assertTrue(rg.distance > distance);
		assertTrue(h.stop());
	}

	@Test
	public void aNewRecordIsKeptAndSubmittedWithTheDueAdAndAShortRunIsNot() throws Exception {
		GameHarness h = new GameHarness(Collections.singletonMap("record", 100)).loaded();
		when(h.communicator.getSignedInGPGS()).thenReturn(true);
		RenderGame rg = h.rg();
		h.tap(400, 240);
		rg.distance = 200;
		// With the stored record at 100, 200 is a new record, and adTimer at -1 makes the
		// interstitial due at this crash.
		rg.adTimer = -1;
		rg.hasCrashed();
		h.frames(40);
		assertTrue(rg.landed);
		assertEquals(1, rg.medal);
		verify(h.communicator).setRecord(200);
		verify(h.communicator).submitScoreGPGS(200);
		verify(h.communicator).unlockAchievementGPGS(RenderGame.MEDAL_ACHIEVEMENTS[1]);
		verify(h.communicator).showInterstitial();
		assertEquals(200, h.game.prefs.getInteger("record"));

		// The first tap leaves the over screen for the title, and the second starts a new run.
		h.tap(400, 240);
		assertEquals(RenderGame.MODE_TITLE, rg.mode);
		h.tap(400, 240);
		rg.distance = 20;
		rg.hasCrashed();
		h.frames(40);
		assertEquals(-1, rg.medal);
		assertEquals(200, rg.record);
		// times(1) counts only the first run's calls, so the run of 20 submitted nothing and
		// showed no ad.
		verify(h.communicator, times(1)).submitScoreGPGS(anyInt());
		verify(h.communicator, times(1)).showInterstitial();
		assertTrue(h.stop());
	}

	@Test
	public void carScreenBuysLockedCarsAndChoosesUnlockedOnes() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap());
		when(h.communicator.billingSupported()).thenReturn(true);
		when(h.communicator.isCarUnlocked(0)).thenReturn(true);
		h.loaded();
		RenderGame rg = h.rg();
		tap(h, rg.carsCircle);
		assertEquals(RenderGame.MODE_CARS, rg.mode);
		h.tap(550, 240);
		verify(h.communicator).purchaseCar(1);
		h.tap(400, 240);
		assertEquals(2, rg.currCar);
		// The chosen car must be mirrored into the assets and the saved prefs.
		assertEquals(2, h.game.assets.currCar);
		assertEquals(2, h.game.prefs.getInteger("currCar"));
		when(h.communicator.billingSupported()).thenReturn(false);
		// With billing reported unsupported, this buy tap must give a toast and no purchase.
		h.tap(700, 240);
		verify(h.communicator).showToast(anyString());
		verify(h.communicator, never()).purchaseCar(2);

		h.tap(400, 420);
		assertEquals(RenderGame.MODE_TITLE, rg.mode);
		when(h.communicator.billingSupported()).thenReturn(true);
		when(h.communicator.isCarUnlocked(1)).thenReturn(true);
		tap(h, rg.carsCircle);
		h.tap(550, 240);
		assertEquals(3, rg.currCar);
		assertTrue(h.stop());
	}
}
