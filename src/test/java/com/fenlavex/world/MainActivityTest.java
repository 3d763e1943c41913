/*
 * Drives the Android host under Robolectric: each test gets a freshly set-up activity, calls its
 * Communicator methods and plays back the screens it starts for results through answer. The tests
 * cover sign-in follow-ups, score and achievement delivery, ads, toasts, the translated dialog,
 * URLs and car purchases.
 */
package com.fenlavex.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StoreHelper;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.unity3d.ads.android.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup takes the activity through create, start and resume, so billing setup and its
	 * owned-cars query have finished before a test runs, as the purchase test's isBusy false
	 * shows.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final ShadowActivity shadow = shadowOf(activity);

	/** Answers the screen that the activity started last for a result. */
	private void answer(String action, int requestCode, int result, Intent data) {
		// Takes the oldest unanswered request, so calls must be answered in the order the activity
		// made them.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		shadow.receiveResult(started.intent, result, data);
	}

	@Test
	public void startsWithTheGameViewAndGoesThroughItsLifeCycle() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertSame(activity.layout, activity.gameView.getParent());
		assertEquals("com.fenlavex.world", activity.getPackage());
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void signInOpensTheAskedScreenOnceAndSubmitsTheRecord() {
		assertNull(shadow.getNextStartedActivityForResult());
		// The record set before sign-in reaches the leaderboard, seen as its score 500.
		activity.setRecord(500);
		activity.loginGPGS(1);
		answer(GameHelper.ACTION_SIGN_IN, GameHelper.RC_SIGN_IN, Activity.RESULT_OK, null);
		// followUp 1 opens the leaderboard once sign-in succeeds; the later loginGPGS(2) opens the
		// achievements instead, and the final null shows no further screen was started.
		answer("com.google.android.gms.games.SHOW_LEADERBOARD", MainActivity.GAME_HELPER, Activity.RESULT_OK, null);
		assertTrue(activity.getSignedInGPGS());
		activity.getLeaderboardGPGS();
		assertEquals(500, shadow.getNextStartedActivityForResult().intent.getLongExtra(Games.EXTRA_SCORE, 0));
		activity.loginGPGS(2);
		answer(GameHelper.ACTION_SIGN_IN, GameHelper.RC_SIGN_IN, Activity.RESULT_OK, null);
		answer("com.google.android.gms.games.SHOW_ACHIEVEMENTS", MainActivity.GAME_HELPER, Activity.RESULT_OK, null);
		assertNull(shadow.getNextStartedActivityForResult());
	}

	@Test
	public void aRefusedSignInOpensNothing() {
		activity.loginGPGS(1);
		answer(GameHelper.ACTION_SIGN_IN, GameHelper.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
		// A cancelled sign-in starts no follow-up screen and leaves the player signed out.
		assertNull(shadow.getNextStartedActivityForResult());
		assertFalse(activity.getSignedInGPGS());
	}

	@Test
	public void signedInScoresAndAchievementsReachPlayGames() {
		activity.loginGPGS(0);
		answer(GameHelper.ACTION_SIGN_IN, GameHelper.RC_SIGN_IN, Activity.RESULT_OK, null);
		activity.submitScoreGPGS(300);
		activity.unlockAchievementGPGS("medal");
		activity.getLeaderboardGPGS();
		Intent leaderboard = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MainActivity.LEADERBOARD_ID, leaderboard.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		assertEquals(300, leaderboard.getLongExtra(Games.EXTRA_SCORE, 0));
		activity.getAchievementsGPGS();
		assertTrue(shadow.getNextStartedActivityForResult().intent.getStringArrayListExtra(Games.EXTRA_UNLOCKED).contains("medal"));
	}

	@Test
	public void anInterstitialShowsWhenOneIsReady() {
		assertTrue(UnityAds.canShow());
		activity.showInterstitial();
		assertEquals(UnityAds.ACTION_SHOW, shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void toastDialogInThePhonesLanguageAndUrl() {
		activity.showToast("Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		// With language pt the dialog's yes and no buttons read Sim and Não.
		activity.language = "pt";
		activity.setLanguage();
		ConfirmInterface answer = mock(ConfirmInterface.class);
		activity.confirm(answer, "Play?");
		// Showing the dialog and delivering the click both go through the main looper, so it is
		// run idle after each.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Sim", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Não", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		verify(answer).yes();
		activity.openURL("market://details?id=x");
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=x", view.getDataString());
	}

	@Test
	public void anUnpaidPurchaseLeavesTheCarLockedAndSaysSo() {
		assertTrue(activity.billingSupported());
		assertFalse(activity.isBusy());
		activity.purchaseCar(1);
		assertTrue(activity.isBusy());
		// A cancelled purchase frees the store and keeps car 1 locked; Billing's toast says the
		// car stays locked.
		answer(StoreHelper.ACTION_PURCHASE, MainActivity.BILLING_HELPER, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isCarUnlocked(1));
		assertFalse(activity.isBusy());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("locked"));
	}

	@Test
	public void aPaidPurchaseUnlocksTheCar() {
		activity.purchaseCar(1);
		// Only the car whose SKU comes back is unlocked; car 0 stays locked.
		answer(StoreHelper.ACTION_PURCHASE, MainActivity.BILLING_HELPER, Activity.RESULT_OK,
				new Intent().putExtra(StoreHelper.EXTRA_SKU, MainActivity.CARS[1]));
		assertTrue(activity.isCarUnlocked(1));
		assertFalse(activity.isCarUnlocked(0));
	}
}
