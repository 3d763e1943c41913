/*
 * Signs in through a screen opened with startActivityForResult, and only RESULT_OK succeeds;
 * onStart retries up to maxAutoSignInAttempts times.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games' GameHelper (not served by any registry): no Google service stands
 * behind it. A sign-in opens a sign-in screen with startActivityForResult; RESULT_OK coming back
 * signs in, anything else fails.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;
	public static final int RC_SIGN_IN = 9001;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private Activity activity;
	private GameHelperListener listener;
	private final GoogleApiClient client = new GoogleApiClient();
	private int maxAutoSignInAttempts = 3, autoSignInAttempts;
	private boolean debugLog, signedIn;

	public GameHelper(Activity activity, int clients) {
		this.activity = activity;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		if (!signedIn && autoSignInAttempts < maxAutoSignInAttempts) {
			autoSignInAttempts++;
			beginUserInitiatedSignIn();
		}
	}

	/**
	 * Empty here, whereas the library's GameHelper disconnects its client on stop.
	 */
	public void onStop() {
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		try {
			activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
		} catch (ActivityNotFoundException e) {
			onActivityResult(RC_SIGN_IN, Activity.RESULT_CANCELED, null);
		}
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (request != RC_SIGN_IN)
			return;
		signedIn = response == Activity.RESULT_OK;
		if (debugLog)
			Log.d("GameHelper", "signed in: " + signedIn);
		if (signedIn)
			listener.onSignInSucceeded();
		else
			listener.onSignInFailed();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}
}
