package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

/**
 * Stand-in for Play Games' leaderboards and achievements: they are kept in the client, and the
 * Intents for their screens carry what was kept.
 */
public final class Games {
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId", EXTRA_SCORE = "score", EXTRA_UNLOCKED = "unlocked";

	public static final class Leaderboards {
		/** Keeps the best score of each leaderboard. */
		public static void submitScore(GoogleApiClient client, String id, long score) {
			Long best = client.bestScores.get(id);
			if (best == null || score > best)
				client.bestScores.put(id, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra(EXTRA_LEADERBOARD_ID, id)
					.putExtra(EXTRA_SCORE, client.bestScores.get(id));
		}
	}

	public static final class Achievements {
		public static void unlock(GoogleApiClient client, String id) {
			client.unlockedAchievements.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
					.putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<String>(client.unlockedAchievements));
		}
	}
}
