package com.unity3d.ads.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Stand-in for the old Unity Ads SDK (not served by any registry): no ad network behind it. An
 * ad is ready as soon as it is fetched; showing it opens the ad's screen and runs the listener
 * through a whole video.
 */
public class UnityAds {
	public static final String ACTION_SHOW = "com.unity3d.ads.android.SHOW";
	public static final String PLACEMENT = "defaultZone";
	private static Activity activity;
	private static IUnityAdsListener listener;
	private static boolean ready;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		UnityAds.activity = activity;
		UnityAds.listener = listener;
		fetch();
	}

	public static void changeActivity(Activity activity) {
		UnityAds.activity = activity;
	}

	public static boolean canShow() {
		return ready;
	}

	public static boolean show() {
		if (!ready)
			return false;
		ready = false;
		try {
			activity.startActivity(new Intent(ACTION_SHOW));
		} catch (ActivityNotFoundException e) {
		}
		listener.onShow();
		listener.onVideoStarted();
		listener.onVideoCompleted(PLACEMENT, false);
		listener.onHide();
		fetch();
		return true;
	}

	private static void fetch() {
		ready = activity != null;
		if (ready)
			listener.onFetchCompleted();
		else
			listener.onFetchFailed();
	}
}
