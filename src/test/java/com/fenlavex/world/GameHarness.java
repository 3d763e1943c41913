package com.fenlavex.world;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.audio.OggInputStream;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Starts Game on libGDX's headless backend as a host would, with a GL that answers like a driver
 * and sounds that must decode, and runs its frames one at a time for the test.
 */
class GameHarness extends ApplicationAdapter {
	/** Under the user's home, apart from the desktop game's own. */
	static final String PREFS_DIR = ".prefs-test/";
	final Game game;
	final Communicator communicator = mock(Communicator.class);
	final Map<String, ?> savedPrefs;
	volatile float touchX, touchY;
	volatile boolean touched, back;
	private final Semaphore todo = new Semaphore(0), done = new Semaphore(0);
	private final CountDownLatch created = new CountDownLatch(1), disposed = new CountDownLatch(1);
	private volatile Throwable failure;
	private final HeadlessApplication app;

	GameHarness(Map<String, ?> savedPrefs) {
		this.savedPrefs = savedPrefs;
		when(communicator.getPackage()).thenReturn("com.fenlavex.world");
		game = new Game(communicator);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// The headless loop calls render up to 1000 times a second, but without a permit each call
		// returns at once; the high rate only keeps the wait between a permit and its frame short.
		config.updatesPerSecond = 1000;
		config.preferencesDirectory = PREFS_DIR;
		app = new HeadlessApplication(this, config);
		try {
			created.await(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure != null)
			throw new AssertionError("create failed", failure);
	}

	@Override
	public void create() {
		try {
			start();
		} catch (Throwable t) {
			failure = t;
		} finally {
			created.countDown();
		}
	}

	private void start() {
		// Every int-returning GL call answers 1, so created handles are nonzero, and compile and
		// link status queries write 1 into their buffer, so every shader reports success.
		GL20 gl = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((int) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS || (int) invocation.getArgument(1) == GL20.GL_LINK_STATUS))
				((IntBuffer) invocation.getArgument(2)).put(0, 1);
			return invocation.getMethod().getReturnType() == int.class ? 1 : null;
		});
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		when(graphics.getDeltaTime()).thenReturn(1 / 30f);
		when(graphics.getGL20()).thenReturn(gl);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		when(input.getX()).thenAnswer(i -> (int) touchX);
		// Tests give touchY upwards from the bottom, while input reports y from the top, so touchY
		// 100 reads as 380.
		when(input.getY()).thenAnswer(i -> (int) (480 - touchY));
		when(input.justTouched()).thenAnswer(i -> touched);
		when(input.isKeyPressed(Input.Keys.BACK)).thenAnswer(i -> back);
		Gdx.input = input;
		Audio audio = mock(Audio.class);
		// Each sound or music file has its first 4096 bytes decoded as Ogg, so a file that is not
		// valid Ogg fails the load, yet the object handed back is a mock that plays nothing.
		when(audio.newSound(any())).thenAnswer(i -> decoded(i.getArgument(0), Sound.class));
		when(audio.newMusic(any())).thenAnswer(i -> decoded(i.getArgument(0), Music.class));
		Gdx.audio = audio;
		// The given values replace any left from an earlier test before game.create reads them.
		Gdx.app.getPreferences("moyCartoonWorld").clear();
		Gdx.app.getPreferences("moyCartoonWorld").put(savedPrefs).flush();
		game.create();
	}

	private static <T> T decoded(FileHandle file, Class<T> type) {
		OggInputStream ogg = new OggInputStream(file.read());
		ogg.read(new byte[4096]);
		ogg.close();
		return mock(type);
	}

	@Override
	public void render() {
		if (!todo.tryAcquire())
			return;
		try {
			game.render();
		} catch (Throwable t) {
			failure = t;
		} finally {
			done.release();
		}
	}

	@Override
	public void pause() {
		game.pause();
	}

	@Override
	public void dispose() {
		disposed.countDown();
	}

	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			todo.release();
			// Waits up to 20 s for each frame; a frame that threw is rethrown here with its cause.
			if (!done.tryAcquire(20, TimeUnit.SECONDS))
				throw new AssertionError("no frame", failure);
			if (failure != null)
				throw new AssertionError("frame failed", failure);
		}
	}

	/** Runs frames until the loading screen has given way to the game, and one more. */
	GameHarness loaded() throws Exception {
		// At most 300 frames; the extra frame lets RenderGame run its first update, which calls
		// reset, once the game is running.
		for (int i = 0; i < 300 && game.state != Game.STATE_RUNNING; i++)
			frames(1);
		frames(1);
		return this;
	}

	void tap(float x, float y) throws Exception {
		touchX = x;
		touchY = y;
		// justTouched is true for exactly this one frame.
		touched = true;
		frames(1);
		touched = false;
	}

	RenderGame rg() {
		return game.rendergame;
	}

	boolean closed() throws InterruptedException {
		return disposed.await(20, TimeUnit.SECONDS);
	}

	boolean stop() throws InterruptedException {
		app.exit();
		return closed();
	}
}
