package com.fenlavex.world;

import android.content.Intent;

import com.android.vending.billing.StoreHelper;

import java.util.List;

/**
 * Sells the cars MainActivity.CARS through the app store. Setup starts at once and then asks
 * which cars are owned; busy stays true while setup, that query or a purchase is under way.
 */
public class Billing {
	private final MainActivity activity;
	private final StoreHelper helper = new StoreHelper();
	private final boolean[] unlocked = new boolean[MainActivity.CARS.length];
	private boolean supported;
	private boolean busy = true;

	public Billing(MainActivity activity) {
		this.activity = activity;
		helper.startSetup(new StoreHelper.SetupListener() {
			@Override
			public void onSetupFinished(boolean success) {
				supported = success;
				busy = false;
				if (success)
					queryOwned();
			}
		});
	}

	private void queryOwned() {
		busy = true;
		helper.queryOwned(new StoreHelper.OwnedListener() {
			@Override
			public void onOwnedItems(List<String> skus) {
				for (int i = 0; i < unlocked.length; i++)
					unlocked[i] = skus.contains(MainActivity.CARS[i]);
				busy = false;
			}
		});
	}

	public boolean billingSupported() {
		return supported;
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isCarUnlocked(int i) {
		return unlocked[i];
	}

	public void buyItem(String sku) {
		if (!supported || busy) {
			activity.showToast(supported ? "The store is busy, try again." : "The store is not available.");
			return;
		}
		busy = true;
		helper.launchPurchase(activity, sku, MainActivity.BILLING_HELPER, new StoreHelper.PurchaseListener() {
			@Override
			public void onPurchaseFinished(String sku, boolean paid) {
				busy = false;
				for (int i = 0; i < unlocked.length; i++)
					if (paid && MainActivity.CARS[i].equals(sku))
						unlocked[i] = true;
				if (!paid)
					activity.showToast("Purchase not completed: the car stays locked.");
			}
		});
	}

	public void activityResult(int request, int response, Intent data) {
		helper.handleActivityResult(request, response, data);
	}

	/** Asks the store again, for cars bought while the game was away. */
	public void resume() {
		if (supported && !busy)
			queryOwned();
	}

	public void destroy() {
		helper.dispose();
	}
}
