package com.fenlavex.world;

/**
 * What the game asks of its host: store pages, ads, Play Games, car purchases and dialogs.
 */
public interface Communicator {
	public void openURL(String string);
	public void showInterstitial();
	public String getPackage();
	public boolean getSignedInGPGS();
	/** followUp 1 opens the leaderboard once signed in, 2 the achievements. */
	public void loginGPGS(int followUp);
	public void submitScoreGPGS(int score);
	public void getLeaderboardGPGS();
	public void getAchievementsGPGS();
	public void unlockAchievementGPGS(String achievementID);
	public void setRecord(int record);
	/** i indexes the store's cars, 0 to 2. */
	public void purchaseCar(int i);
	public boolean isBusy();
	public boolean billingSupported();
	public boolean isCarUnlocked(int i);
	public void showToast(String string);
	public void confirm(ConfirmInterface confirmInterface, String question);
}
