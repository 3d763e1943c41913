/*
 * Runs the loaded game against a local PromoServer and checks what its promotion does. Tapping an
 * image ad gives 1000 coins, marks the package in prefs and opens its store page. A text without
 * an image goes through the communicator's confirm, and yes does the same. With no server, the
 * game plays on and shows nothing.
 */
package com.fenlavex.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;

import promoserver.PromoServer;

public class PromoTest {
	/** The port that assets/promo.txt names. */
	private static final int PORT = 8087;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	/**
	 * Stops the server after each test so that the next one can bind the same port again.
	 */
	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/** Runs the loaded game until the package name has come and the prompt delay is over. */
	private static GameHarness promoted() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		// Polls up to 1000 times, sleeping 5 ms and running one frame each time, until the
		// downloader holds a package name.
		for (int i = 0; i < 1000 && h.game.downloader.packageName == null; i++) {
			Thread.sleep(5);
			h.frames(1);
		}
		h.frames(50);
		return h;
	}

	@Test
	public void theImageAdTappedGivesCoinsAndOpensTheStore() throws Exception {
		server = PromoServer.start(PORT, new File("stubs/promoserver/site"));
		GameHarness h = promoted();
		h.tap(300, 200);
		assertEquals(1000, h.rg().coins);
		assertTrue(h.game.prefs.getBoolean("com.example.promoted"));
		verify(h.communicator).openURL("market://details?id=com.example.promoted");
		assertTrue(h.stop());
	}

	@Test
	public void aTextWithoutImageAsksAndYesGivesCoins() throws Exception {
		// The trailing newline must not reach the pref key or the store URL checked below. No
		// image.png is written, so the server answers 404 for it.
		Files.write(folder.newFile("package.txt").toPath(), "com.example.other\n".getBytes());
		Files.write(folder.newFile("text.txt").toPath(), "Play it?".getBytes());
		server = PromoServer.start(PORT, folder.getRoot());
		GameHarness h = promoted();
		ArgumentCaptor<ConfirmInterface> answer = ArgumentCaptor.forClass(ConfirmInterface.class);
		verify(h.communicator).confirm(answer.capture(), eq("Play it?"));
		// Answers yes as the player would, through the captured ConfirmInterface.
		answer.getValue().yes();
		assertEquals(1000, h.rg().coins);
		assertTrue(h.game.prefs.getBoolean("com.example.other"));
		verify(h.communicator).openURL("market://details?id=com.example.other");
		assertTrue(h.stop());
	}

	@Test
	public void withTheServerDownTheGamePlaysOnAndShowsNothing() throws Exception {
		GameHarness h = new GameHarness(Collections.emptyMap()).loaded();
		h.frames(100);
		h.tap(400, 240);
		assertEquals(RenderGame.MODE_RUN, h.rg().mode);
		assertNull(h.game.downloader.packageName);
		verify(h.communicator, never()).confirm(any(), anyString());
		verify(h.communicator, never()).openURL(anyString());
		assertTrue(h.stop());
	}
}
