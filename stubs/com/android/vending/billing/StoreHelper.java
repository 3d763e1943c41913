package com.android.vending.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app store's in-app billing (no billing library is served here): nothing is
 * sold. It owns nothing, and its purchase screen answers unpaid; only a result that hands back
 * RESULT_OK with the item's EXTRA_SKU counts as paid. Answers come on the main thread, later.
 */
public class StoreHelper {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String EXTRA_SKU = "sku";

	public interface SetupListener {
		void onSetupFinished(boolean success);
	}

	public interface OwnedListener {
		void onOwnedItems(List<String> skus);
	}

	public interface PurchaseListener {
		void onPurchaseFinished(String sku, boolean paid);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<String> owned = new HashSet<String>();
	private PurchaseListener purchaseListener;
	private String pendingSku;
	private int requestCode;
	private boolean disposed;

	public void startSetup(final SetupListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupFinished(!disposed);
			}
		});
	}

	public void queryOwned(final OwnedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed)
					listener.onOwnedItems(new ArrayList<String>(owned));
			}
		});
	}

	public void launchPurchase(Activity activity, String sku, int requestCode, PurchaseListener listener) {
		pendingSku = sku;
		this.requestCode = requestCode;
		purchaseListener = listener;
		try {
			activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku), requestCode);
		} catch (ActivityNotFoundException e) {
			handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
		}
	}

	/** Finishes the purchase under way; false when the result is not one. */
	public boolean handleActivityResult(int request, int result, Intent data) {
		if (request != requestCode || purchaseListener == null)
			return false;
		PurchaseListener listener = purchaseListener;
		purchaseListener = null;
		boolean paid = result == Activity.RESULT_OK && data != null && pendingSku.equals(data.getStringExtra(EXTRA_SKU));
		if (paid)
			owned.add(pendingSku);
		listener.onPurchaseFinished(pendingSku, paid);
		return true;
	}

	public void dispose() {
		disposed = true;
		purchaseListener = null;
	}
}
