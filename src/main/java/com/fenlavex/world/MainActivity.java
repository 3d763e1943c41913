/*
 * Android launcher that hosts the libGDX Game in a full-screen layout and implements Communicator,
 * the bridge the game uses for platform services. It forwards store purchases and unlock queries
 * to Billing, and Play Games sign-in, leaderboard and achievement calls to GameHelper.
 * Interstitials go to Unity Ads, and dialogs and toasts are posted to the UI thread.
 * onActivityResult splits results between billing and games services by request code. A sign-in
 * started from the game can carry a follow-up action and a pending score, which run once sign-in
 * succeeds.
 */
package com.fenlavex.world;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.Locale;

public class MainActivity extends AndroidApplication implements Communicator, GameHelper.GameHelperListener {
	protected static final int GAME_HELPER = 1052;
	protected static final int BILLING_HELPER = 1072;
	protected AdView adView;
	View gameView;
	RelativeLayout layout;
	private Billing billing;
	Context context;
	
	private int record;
	String language = "";
	protected static final String[] CARS = {"car0", "car1", "car2"};
	private GameHelper gameHelper;
	protected static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
	private int followUp;

	String str_yes;
	String str_no;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		// With zero automatic attempts, sign-in only starts when the game calls loginGPGS.
		gameHelper.setMaxAutoSignInAttempts(0);
		gameHelper.enableDebugLog(true);
		language = Locale.getDefault().getLanguage();
		UnityAds.init(this, "YOUR_UNITY_ADS_GAME_ID", unityListener);
		// Dialog button labels must be set before confirm is first used.
		setLanguage();
		// Android requires requestWindowFeature before any content view is set, so this comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		gameHelper.setup(this);
		billing = new Billing(this);
		layout = new RelativeLayout(this);
		// The game view sits inside a RelativeLayout, which leaves room for other views to be
		// added over it.
		gameView = initializeForView(new Game(this));
		layout.addView(gameView);
		setContentView(layout);
		// showToast builds its Toast from this context.
		context = getApplicationContext();
	}

	@Override
	public void onStart() {
		super.onStart();
		gameHelper.onStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    gameHelper.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		billing.destroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		billing.resume();
		UnityAds.changeActivity(this);
	}
	
	@Override
	public void onActivityResult(int request,int response, Intent data) {
	    super.onActivityResult(request, response, data);
	    // Results from BILLING_HELPER go to Billing; every other request code, including
	    // GAME_HELPER, goes to GameHelper.
	    if(request == BILLING_HELPER) 
	    	billing.activityResult(request, response, data);
	    else
	    	gameHelper.onActivityResult(request, response, data);
	}

	@Override
	public void openURL(String string) {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(string));
		startActivity(viewIntent);
	}

	@Override
	public void showInterstitial() {
		if(UnityAds.canShow())
			UnityAds.show();
	}
	
	@Override
	public String getPackage() {
		return getApplicationContext().getPackageName();
	}
	
	@Override
	public boolean getSignedInGPGS() {
		return gameHelper.isSignedIn();
	}
	
	@Override
	public void loginGPGS(int followUp) {
		// followUp selects what onSignInSucceeded does next: 1 opens the leaderboard, 2 opens
		// achievements, anything else does nothing.
		this.followUp = followUp;
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Sign-in UI has to start on the Android UI thread, not the game's render
					// thread.
					gameHelper.beginUserInitiatedSignIn();
				}
			});
		} catch (final Exception ex) {
		}
	}
	
	@Override
	public void submitScoreGPGS(int score) {
		Games.Leaderboards.submitScore(gameHelper.getApiClient(), LEADERBOARD_ID, score);
	}
	
	@Override
	public void getLeaderboardGPGS() {
		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), LEADERBOARD_ID), GAME_HELPER);
	}
	
	@Override
	public void getAchievementsGPGS() {
		startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), GAME_HELPER);
	}
	
	@Override
	public void unlockAchievementGPGS(String achievementID) {
		Games.Achievements.unlock(gameHelper.getApiClient(), achievementID);
	}
	
	@Override
	public void onSignInFailed() {
	}
	
	@Override
	public void setRecord(int record) {
		this.record = record;
	}
	
	@Override
	public void onSignInSucceeded() {
		// followUp is zeroed after use, so a later automatic sign-in does not reopen a screen.
		if(followUp == 1) {
			getLeaderboardGPGS();
		}
		else if(followUp == 2) {
			getAchievementsGPGS();
		}
		followUp = 0;
		// A record stored earlier with setRecord is submitted on every successful sign-in.
		if(record > 0) {
			submitScoreGPGS(record);
		}
	}

	@Override
	public void purchaseCar(int i) {
		// i must be 0, 1 or 2 to index CARS; any other value throws
		// ArrayIndexOutOfBoundsException.
		billing.buyItem(CARS[i]);
	}
	
	private final IUnityAdsListener unityListener = new IUnityAdsListener() {

		@Override
		public void onFetchCompleted() {
		}

		@Override
		public void onFetchFailed() {
		}

		@Override
		public void onHide() {
		}

		@Override
		public void onShow() {
		}

		@Override
		public void onVideoCompleted(String placement, boolean skipped) {
		}

		@Override
		public void onVideoStarted() {
		}
		
	};

	@Override
	public boolean isBusy() {
		return billing.isBusy();
	}

	@Override
	public boolean billingSupported() {
		return billing.billingSupported();
	}

	@Override
	public boolean isCarUnlocked(int i) {
		return billing.isCarUnlocked(i);
	}
	
	@Override
	public void showToast(final String string) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void setLanguage() {
		// Matches on the language code alone, so any region of Portuguese, Spanish, Russian or
		// Polish gets those labels and every other language gets English.
		if(language.contains("pt")) {
			str_yes = "Sim";
			str_no = "Não";
		}
		else if(language.contains("es")) {
			str_yes = "Sí";
			str_no = "No";
		}
		else if(language.contains("ru")) {
			str_yes = "Да";
			str_no = "Нет";
		}
		else if(language.contains("pl")) {
			str_yes = "Tak";
			str_no = "Nie";
		}
		else {
			str_yes = "Yes";
			str_no = "No";
		}
	}
	
	@Override
	public void confirm(final ConfirmInterface confirmInterface, final String question) {
		// Posting to the game view runs the dialog code on the UI thread, since confirm is called
		// from the render loop.
		gameView.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(question);
				builder.setPositiveButton(str_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						confirmInterface.yes();
						// The callback runs before the dialog is dismissed.
						dialog.cancel();
					}
				});
				builder.setNegativeButton(str_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						confirmInterface.no();
						dialog.cancel();
					}
				});
				builder.create();
				builder.show();				
			}			
		});
	}
}
