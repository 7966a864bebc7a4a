// Plain stand-in for the Google Play in-app billing service (API 3), in memory, no store reached. It ANSWERS UNPAID:
// purchases end as "user canceled" and no sku has a price. Only test code may call setPaid(true); main code never does.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The calls mirror the store service's getSkuDetails, getBuyIntent + purchase screen, and
 * consumePurchase; buy() stands for the purchase screen and returns what it hands back to the
 * activity. Requests from another package, with an API version below 3 or an unknown item type
 * get BILLING_RESPONSE_RESULT_DEVELOPER_ERROR.
 */
public class InAppBillingService {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
	public static final String DETAILS_LIST = "DETAILS_LIST";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	// Test-only switch: when true the purchase screen completes the purchase. Default false.
	private static boolean _paid;

	public static void setPaid(boolean paid) {
		_paid = paid;
	}

	private final String _packageName;
	// purchaseToken -> productId of what this account owns and has not consumed
	private final Map<String, String> _owned = new HashMap<String, String>();

	public InAppBillingService(Context context) {
		_packageName = context.getPackageName();
	}

	/**
	 * This stand-in store has no catalogue, so no requested sku gets details: DETAILS_LIST is empty,
	 * as the real service answers for skus it does not sell.
	 */
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		if (!IsValidRequest(apiVersion, packageName, type) || skusBundle == null || skusBundle.getStringArrayList(ITEM_ID_LIST) == null) {
			answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_DEVELOPER_ERROR);
			return answer;
		}
		answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		answer.putStringArrayList(DETAILS_LIST, new ArrayList<String>());
		return answer;
	}

	/**
	 * The purchase screen for sku. Unpaid (the default), the user leaves it without paying:
	 * RESULT_CANCELED with BILLING_RESPONSE_RESULT_USER_CANCELED.
	 */
	public synchronized Instrumentation.ActivityResult buy(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent data = new Intent();
		if (!IsValidRequest(apiVersion, packageName, type) || sku == null || sku.isEmpty()) {
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_DEVELOPER_ERROR);
			return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
		}
		if (!_paid) {
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
			return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
		}
		if (_owned.containsValue(sku)) {
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
			return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
		}

		String token = UUID.randomUUID().toString();
		String purchaseData;
		try {
			JSONObject o = new JSONObject();
			o.put("orderId", "standin." + token);
			o.put("packageName", packageName);
			o.put("productId", sku);
			o.put("purchaseTime", System.currentTimeMillis());
			o.put("purchaseState", 0);
			o.put("developerPayload", developerPayload == null ? "" : developerPayload);
			o.put("purchaseToken", token);
			purchaseData = o.toString();
		} catch (JSONException e) {
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
			return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
		}
		_owned.put(token, sku);

		data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		data.putExtra(INAPP_PURCHASE_DATA, purchaseData);
		// Not a store signature (the stand-in holds no key): a SHA-256 digest of the purchase data.
		data.putExtra(INAPP_DATA_SIGNATURE, Digest(purchaseData));
		return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
	}

	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		if (apiVersion < 3 || !_packageName.equals(packageName) || purchaseToken == null)
			return BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
		return _owned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
	}

	private boolean IsValidRequest(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && _packageName.equals(packageName) && ("inapp".equals(type) || "subs".equals(type));
	}

	private static String Digest(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
