package com.unity3d.ads.android;

/**
 * Stand-in for the old Unity Ads SDK's listener (not served by any registry).
 */
public interface IUnityAdsListener {
	void onFetchCompleted();
	void onFetchFailed();
	void onHide();
	void onShow();
	void onVideoCompleted(String placement, boolean skipped);
	void onVideoStarted();
}
