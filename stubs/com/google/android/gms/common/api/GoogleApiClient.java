package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play services' client: it keeps, on this device only, what the stand-in Games
 * calls are given.
 */
public class GoogleApiClient {
	public final Map<String, Long> bestScores = new HashMap<String, Long>();
	public final Set<String> unlockedAchievements = new LinkedHashSet<String>();
}
