/*
 * Runs the libGDX application loop in a fixed 800x480 virtual space, first polling assets until
 * loaded and then driving RenderGame each frame. In the running state it also reads car unlocks
 * once billing is ready, and shows a promoted-package offer once the Downloader has reported its
 * parts. It fades music toward targetVolume, handles the back key and applies a decaying camera
 * shake before drawing. Platform work such as store links, dialogs and billing goes through the
 * Communicator passed in by the launcher.
 */
package com.fenlavex.world;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Game implements ApplicationListener {
	AssetLoader assets;
	RenderGame rendergame;
	Downloader downloader;
	OrthographicCamera cam;
	Preferences prefs;
	SpriteBatch batch;
	protected static final int STATE_LOADING = 0;
	protected static final int STATE_RUNNING = 1;
	private float delta;
	float x, y;
	boolean justTouched;
	private boolean checkForIAP = true;
	private boolean customTextReady, customImageReady, customPackageReady;
	Random gen = new Random();
	public float targetVolume = 1f / 2;
	public float delay;
	public float rumbleT;
	public float totalRumbleT;
	private boolean displayCustom;
	private float promptTimer = 1.5f;
	public boolean resetScreen;
	public float rumblePower;
	public boolean menuOpen;
	int state = STATE_LOADING;
	private Communicator communicator;
	/**
	 * Touch targets in virtual 800x480 coordinates; only customAdRect and customAdCircle are used
	 * within this class.
	 */
	Circle pausedPlayCircle = new Circle(114f*2f, 277f, 105f);
	Circle soundCircle = new Circle(315,469, 62);
	Circle rateCircle = new Circle(139, 469, 62);
	Rectangle customAdRect = new Rectangle(91, 62, 599, 356);
	Circle customAdCircle = new Circle(674, 402, 40);
	
	Game(Communicator communicator) {
		this.communicator = communicator;
	}
	
	@Override
	public void create() {
		prefs = Gdx.app.getPreferences("moyCartoonWorld");
		batch = new SpriteBatch();
		assets = new AssetLoader();
		downloader = new Downloader(this);
		rendergame = new RenderGame(batch, assets, communicator, prefs, this);
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 800, 480);
		batch.setProjectionMatrix(cam.combined);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose() {
		batch.dispose();
		assets.dispose();
	}

	@Override
	public void render() {
		// Maps the pointer into the virtual 800x480 space with y flipped upward; for example, x =
		// 540 on a 1080-pixel-wide screen becomes 400.
		x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		// delay counts down by the previous frame's delta, because delta is refreshed only on the
		// next line.
		if(delay >= 0)
			delay -= delta;
		// Capping at 0.04 s keeps a long stall from moving the game by more than one 25 fps step.
		delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 0);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		if(state == STATE_RUNNING) {
			if(rendergame.adTimer >= 0)
				rendergame.adTimer -= delta;
			if(checkForIAP) {
				// Unlock states are copied only once, after billing reports it is supported and
				// idle; until then checkForIAP keeps the check retrying each frame.
				if(communicator.billingSupported() && !communicator.isBusy())  {
					for(int i = 0; i < 3; i++) 
						rendergame.carUnlocked[i] = communicator.isCarUnlocked(i);
					checkForIAP = false;
				}
			}
			if(promptTimer > 0) {
				promptTimer -= delta;
			}
			// The offer fires only after the package name has arrived, 1.5 s have passed and the
			// package is not yet recorded in prefs; on Android the package must also differ from
			// the app's own.
			if(customPackageReady && promptTimer <= 0 && !prefs.contains(downloader.packageName) 
					&& (Gdx.app.getType() == Application.ApplicationType.Desktop || !downloader.packageName.contains(communicator.getPackage()))) {
				if(customImageReady) {
					displayCustom = true;
				}
				else if(customTextReady) {
					showDownloadPrompt();
				}
				// The ready flags are cleared after one attempt, so an offer is never shown twice
				// from the same download.
				customImageReady = false;
				customTextReady = false;
				customPackageReady = false;
			}
			if(assets.music != null) {
				if(rendergame.soundOn) {
					// Volume rises at 1/8 per second and falls at 1/5 per second, then clamps to
					// the target; from 0 to 0.5 takes 4 s.
					if(assets.music.getVolume() < targetVolume) {
						assets.music.setVolume(assets.music.getVolume() + delta / 8f);
						if(assets.music.getVolume() > targetVolume) {
							assets.music.setVolume(targetVolume);
						}
					}
					else if(assets.music.getVolume() > targetVolume) {
						assets.music.setVolume(assets.music.getVolume() - delta / 5f);
						if(assets.music.getVolume() < targetVolume) {
							assets.music.setVolume(targetVolume);
						}
					}
				}
				if(rendergame.soundOn && !assets.music.isPlaying())
					assets.music.play();
				if(!rendergame.soundOn && assets.music.isPlaying())
					assets.music.pause();
			}
			// While the custom ad is on screen, the back key is ignored and the game does not
			// update, but the game is still drawn beneath the ad.
			if(!displayCustom)
				if(Gdx.input.isKeyPressed(Input.Keys.BACK)) {
					if(delay < 0) {
						delay = .5f;
						Gdx.app.exit();
					}
				}
			if(!displayCustom)
				rendergame.update(delta);
			batch.begin();
			shakeScreen();
			rendergame.draw();
			if(displayCustom) {
				renderCustomAd();
			}
			batch.end();
		}
		else if(state == STATE_LOADING) {
			assets.update(delta);
			if(assets.done) {
				assets.loadCar(prefs.getInteger("currCar"));
				state = STATE_RUNNING;
			}
		}
	}
	
	public void renderCustomAd() {
		batch.setColor(1, 1, 1, 1);
		batch.draw(downloader.blackR, 0, 0, 800, 480);
		batch.draw(downloader.customAdR, 90, 28, assets.w(downloader.customAdR) * 1.6f, assets.h(downloader.customAdR) * 1.6f);
		if(justTouched) {
			// A tap inside the ad but outside its corner circle records the package, adds 1000
			// coins and opens the store page; any other tap just closes the ad.
			if(customAdRect.contains(x, y) && !customAdCircle.contains(x, y)) {
				prefs.putBoolean(downloader.packageName, true);
				rendergame.coins += 1000;
				displayCustom = false;
				downloader.dispose();
				communicator.openURL("market://details?id=" + downloader.packageName);
			}
			else {
				displayCustom = false;
				downloader.dispose();
			}
		}
	}
	
	public void showDownloadPrompt() {
		downloader.dispose();
		// Downloader is disposed first; the dialog callback then needs only its packageName.
		communicator.confirm(new ConfirmInterface() {
			@Override
			public void yes() {
				prefs.putBoolean(downloader.packageName, true);
				rendergame.coins += 1000;
				communicator.openURL("market://details?id=" + downloader.packageName);
			}
			@Override
			public void no() {
			}
		}, downloader.promoText);
		
	}
	
	/**
	 * Downloader reports 0 for image, 1 for package name and 2 for promo text; other values are
	 * ignored.
	 */
	public void customAdLoaded(int type) {
		if(type == 0)
			customImageReady = true;
		else if(type == 1)
			customPackageReady = true;
		else if(type == 2)
			customTextReady = true;
	}

	public void shakeScreen() {
		if(rumbleT > 0) {
			// Shake strength falls linearly with the time left; a 0.5 s rumble at power 20 offsets
			// the camera by up to ±20 at the start and up to ±10 halfway through.
			float power = rumblePower*(rumbleT/totalRumbleT);
			float newX = 400 + (gen.nextFloat()-.5f)*2*power;
			float newY = 240 + (gen.nextFloat()-.5f)*2*power;
			cam.position.x = newX;
			cam.position.y = newY;
			cam.update();
			batch.setProjectionMatrix(cam.combined);
			rumbleT -= delta;
			// resetScreen makes the next frame recentre the camera once at (400, 240).
			if(rumbleT <= 0)
				resetScreen = true;
		}
		else if(resetScreen) {
			resetScreen = false;
			cam.position.x = 400;
			cam.position.y = 240;
			cam.update();
			batch.setProjectionMatrix(cam.combined);
		}
	}
	
	public void rumbleScreen(float time, float power) {
		// A shorter rumble never cuts off a longer one that is already running.
		if(time < rumbleT)
			return ;
		rumblePower = power;
		totalRumbleT = time;
		rumbleT = time;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		// Pausing drops any pending custom ad and saves game progress; nothing runs before loading
		// finishes.
		if(state != STATE_LOADING) {
			if(downloader != null) {
				downloader.dispose();
				displayCustom = false;
			}
			rendergame.save();
		}
	}

	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		// Muting on resume makes render fade the music back in from silence.
		if(state != STATE_LOADING) 
			assets.music.setVolume(0);
	}
}
