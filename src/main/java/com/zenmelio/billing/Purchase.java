package com.zenmelio.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase: the purchase JSON exactly as the store returned it, its signature, and the
 * fields read from that JSON. The JSON and signature are sent to the server unchanged.
 */
public class Purchase {

	// purchaseState in the purchase JSON: 0 purchased, 1 cancelled, 2 refunded
	public static final int PurchaseStatePurchased = 0;

	private String OriginalJson;
	private String Signature;
	private String Sku;
	private String Token;
	private String DeveloperPayload;
	private int PurchaseState;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		OriginalJson = jsonPurchaseInfo;
		Signature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		Sku = o.optString("productId", null);
		Token = o.optString("purchaseToken", null);
		DeveloperPayload = o.optString("developerPayload", null);
		PurchaseState = o.optInt("purchaseState", -1);
	}

	public String getOriginalJson() { return OriginalJson; }
	public String getSignature() { return Signature; }
	public String getSku() { return Sku; }
	public String getToken() { return Token; }
	public String getDeveloperPayload() { return DeveloperPayload; }
	public int getPurchaseState() { return PurchaseState; }
}
