/*
 * Plays runs in the headless game and checks the state of each run. Taps keep the car up, and an
 * obstacle on it ends the run. Coins, diamonds and a power-up count only for the run. Coin effects
 * and backgrounds advance as distance grows. Saved values must survive a pause or the back key,
 * and they are read back from the preferences file on disk rather than from the game's own prefs
 * object.
 */
package com.fenlavex.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Collections;

import org.junit.Test;

public class RunTest {
	/**
	 * Reads the game's preferences file afresh, so only values already written to it are seen.
	 */
	private static HeadlessPreferences savedOnDisk() {
		return new HeadlessPreferences("moyCartoonWorld", GameHarness.PREFS_DIR);
	}

	@Test
	public void tapsKeepTheCarUpAndAnObstacleOnItEndsTheRun() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		RenderGame rg = h.rg();
		assertEquals(RenderGame.MODE_TITLE, rg.mode);
		h.tap(400, 240);
		assertEquals(RenderGame.MODE_RUN, rg.mode);
		// Of the 60 steps, i = 0, 6, ..., 54 are taps (10 in all) and the rest are plain frames.
		// spawnT is reset before each step.
		for (int i = 0; i < 60; i++) {
			rg.spawnT = 10;
			if (i % 6 == 0)
				h.tap(400, 200);
			else
				h.frames(1);
		}
		assertTrue(rg.carY > RenderGame.GROUND_Y + 100);
		assertTrue(rg.distance > 0 && rg.speed < 0);
		Sword sword = new Sword(rg, h.game.assets);
		// Placed 60 right of and 25 above the car's position, where the next frame must count it
		// as a hit.
		sword.pos.set(RenderGame.CAR_X + 60, rg.carY + 25);
		rg.objects.add(sword);
		h.frames(1);
		assertTrue(rg.crashed);
		assertEquals(RenderGame.MODE_OVER, rg.mode);
		assertEquals(0, rg.speed, 0);
		float distance = rg.distance;
		// Sixty frames after the crash, distance must be unchanged and the car must be down at
		// GROUND_Y.
		h.frames(60);
		assertEquals(distance, rg.distance, 0);
		assertEquals(RenderGame.GROUND_Y, rg.carY, 0);
		assertTrue(h.stop());
	}

	@Test
	public void coinsDiamondsAndAPowerUpAreCollectedForTheRunOnly() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		RenderGame rg = h.rg();
		h.tap(400, 240);
		rg.spawnT = rg.coinT = 100;
		// The coin and the diamond on the car are collected in the next frame. The coin at y 470
		// must stay, leaving coinPos with one entry.
		rg.coinPos.add(new Vector2(RenderGame.CAR_X + 60, rg.carY + 25));
		rg.diamondPos.add(new Vector2(RenderGame.CAR_X + 60, rg.carY + 25));
		rg.coinPos.add(new Vector2(RenderGame.CAR_X + 60, 470));
		h.frames(1);
		assertEquals(1 + RenderGame.DIAMOND_COINS, rg.coins);
		assertEquals(rg.coins, rg.runCoins);
		assertEquals(1, rg.coinPos.size);
		assertEquals(1, rg.particles.effects.size);
		assertFalse(rg.particles.diamondEffect.isComplete());

		PowerUp powerUp = new PowerUp(rg, h.game.assets, new SkeletonRenderer());
		powerUp.pos.x = RenderGame.CAR_X + 60;
		// startY sits 70 below the hit point used above, and the next frame must still collect the
		// power-up and complete one transform.
		powerUp.startY = rg.carY + 25 - 70;
		rg.objects.add(powerUp);
		h.frames(1);
		assertEquals(1, rg.transformsCompleted);
		assertNotEquals(0, h.game.assets.currCar);
		assertFalse(rg.crashed);

		// After the crash and the return to the title, the car from the power-up is back to 0 and
		// runCoins is cleared, while coins stays at 6.
		rg.hasCrashed();
		h.frames(40);
		h.tap(400, 240);
		assertEquals(RenderGame.MODE_TITLE, rg.mode);
		assertEquals(0, h.game.assets.currCar);
		assertEquals(0, rg.runCoins);
		assertEquals(6, rg.coins);
		assertTrue(h.stop());
	}

	@Test
	public void aCoinEffectKeepsItsPlaceWhenAnEarlierOneEnds() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		RenderGame rg = h.rg();
		h.tap(400, 240);
		rg.spawnT = rg.coinT = 1000;
		rg.particles.createCoinEffect(300, 200);
		h.frames(3);
		// The loop below runs until one of the two effects, started three frames apart, is
		// removed.
		rg.particles.createCoinEffect(500, 400);
		while (rg.particles.effects.size == 2)
			h.frames(1);
		h.frames(1);
		assertEquals(1, rg.particles.effects.size);
		// The remaining effect must be the second one, still at y 400.
		assertEquals(400, rg.particles.effects.first().getEmitters().first().getY(), 0);
		assertTrue(h.stop());
	}

	@Test
	public void eachStretchGoesOnToTheNextBackgroundOnceAndTheThirdBackToTheFirst() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		RenderGame rg = h.rg();
		h.tap(400, 240);
		rg.spawnT = rg.coinT = 1000;
		// Just past one stretch, 300 frames later the back image must be the second cached one. At
		// three stretches plus one, it wraps to index 0.
		rg.distance = RenderGame.BK_STRETCH + 1;
		h.frames(300);
		assertEquals(h.game.assets.bkBackCacheR[1], h.game.assets.bkBackR);
		rg.distance = 3 * RenderGame.BK_STRETCH + 1;
		h.frames(300);
		assertEquals(h.game.assets.bkBackCacheR[0], h.game.assets.bkBackR);
		assertEquals(h.game.assets.bkBackTransCacheR[0], h.game.assets.bkBackTransR);
		// A further 300 frames must not change the transition image again.
		h.frames(300);
		assertEquals(h.game.assets.bkBackTransCacheR[0], h.game.assets.bkBackTransR);
		assertTrue(h.stop());
	}

	@Test
	public void pauseSavesAndANewRenderGameReadsItBack() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		RenderGame rg = h.rg();
		rg.coins = 1234;
		rg.record = 77;
		rg.currCar = 1;
		rg.soundOn = false;
		h.game.pause();
		// A new RenderGame built on the on-disk preferences must load the four values set before
		// the pause.
		RenderGame again = new RenderGame(h.game.batch, h.game.assets, h.communicator, savedOnDisk(), h.game);
		assertEquals(1234, again.coins);
		assertEquals(77, again.record);
		assertEquals(1, again.currCar);
		assertFalse(again.soundOn);
		assertTrue(h.stop());
	}

	@Test
	public void theBackKeyClosesTheGameAndSaves() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		h.rg().coins = 42;
		// With back set, one frame must close the game and leave coins at 42 in the preferences
		// file.
		h.back = true;
		h.frames(1);
		assertTrue(h.closed());
		assertEquals(42, savedOnDisk().getInteger("coins"));
	}
}
