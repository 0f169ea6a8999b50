// Stand-in for the in-app billing helper: setup succeeds; every purchase answers unpaid unless a test marked its SKU paid.
package com.tls.inAppV3;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	// Only tests fill this, through setPaidForTesting.
	private static final Set<String> sPaidSkus = new HashSet<String>();

	public IabHelper(Context context, String publicKey) {
	}

	public static synchronized void setPaidForTesting(String sku) {
		sPaidSkus.add(sku);
	}

	public static synchronized void clearPaidForTesting() {
		sPaidSkus.clear();
	}

	private static synchronized boolean isPaid(String sku) {
		return sPaidSkus.contains(sku);
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	/**
	 * Answers at once, inside this call, and starts no activity; the billing helper it imitates
	 * opens the purchase screen and answers later through handleActivityResult, which this stub
	 * always refuses.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		if (isPaid(sku)) {
			listener.onIabPurchaseFinished(new IabResult(true, "Purchase successful."), new Purchase(sku, payload));
		} else {
			listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid: " + sku), null);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(true, "Successful consume of sku " + purchase.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
