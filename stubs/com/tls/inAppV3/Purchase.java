// Stand-in for the in-app billing helper's purchase: the SKU bought and its developer payload.
package com.tls.inAppV3;

public class Purchase {

	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase: sku=" + mSku + ", payload=" + mDeveloperPayload;
	}
}
