/*
 * Runs the game in a desktop window and answers its host calls: URLs open through libGDX's net
 * module, yes/no questions go to a Swing dialog, and the store, sign-in, scores and ads only write
 * log lines. Because getSignedInGPGS, billingSupported and isCarUnlocked all return false here,
 * the game sees a signed-out player with no store and only its free cars.
 */
package com.fenlavex.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import javax.swing.JOptionPane;

/**
 * Desktop host: the game in an 800x480 window. The desktop has no store, Play Games or ads, so
 * those calls only log.
 */
public class DesktopLauncher implements Communicator {
	protected static final String TAG = "Desktop";

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("World");
		// The window matches the 800x480 design space that RenderGame draws in.
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new Game(new DesktopLauncher()), config);
	}

	@Override
	public void openURL(String string) {
		Gdx.net.openURI(string);
	}

	@Override
	public void showInterstitial() {
		Gdx.app.log(TAG, "no ads on the desktop");
	}

	@Override
	public String getPackage() {
		return "com.fenlavex.world";
	}

	@Override
	public boolean getSignedInGPGS() {
		return false;
	}

	@Override
	public void loginGPGS(int followUp) {
		Gdx.app.log(TAG, "no Play Games on the desktop");
	}

	@Override
	public void submitScoreGPGS(int score) {
		Gdx.app.log(TAG, "score " + score);
	}

	@Override
	public void getLeaderboardGPGS() {
		// Leaderboard and achievements both go through loginGPGS, which here only logs, so neither
		// screen ever opens on the desktop.
		loginGPGS(1);
	}

	@Override
	public void getAchievementsGPGS() {
		loginGPGS(2);
	}

	@Override
	public void unlockAchievementGPGS(String achievementID) {
		Gdx.app.log(TAG, "achievement " + achievementID);
	}

	@Override
	public void setRecord(int record) {
		Gdx.app.log(TAG, "record " + record);
	}

	@Override
	public void purchaseCar(int i) {
		showToast("No store on the desktop");
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public boolean billingSupported() {
		return false;
	}

	@Override
	public boolean isCarUnlocked(int i) {
		return false;
	}

	@Override
	public void showToast(String string) {
		Gdx.app.log(TAG, string);
	}

	@Override
	public void confirm(final ConfirmInterface confirmInterface, final String question) {
		// The dialog waits on its own thread; the answer runs on the render thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// showConfirmDialog blocks until the player answers; closing the dialog returns
				// CLOSED_OPTION, which is not YES_OPTION, so it counts as no.
				final boolean yes = JOptionPane.showConfirmDialog(null, question, "World", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (yes)
							confirmInterface.yes();
						else
							confirmInterface.no();
					}
				});
			}
		}).start();
	}
}
