package com.zenmelio.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;
import com.zenmelio.billing.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * In-app billing (API 3) for BillingActivity. A purchase is reported positive only when the store
 * returned OK with purchase data and a signature, and that data is a purchased state of the sku
 * asked for carrying the developer payload sent with the request. Every other outcome reaches the
 * Action with a null purchase and an error message.
 */
public class BillingService {

	private static final String TAG = "BillingService";
	private static final int ApiVersion = 3;
	private static final String ItemTypeSubscription = "subs";
	private static final String PurchasePositive = "com.zenmelio.PurchasePositive";
	private static final String PurchaseNegative = "com.zenmelio.PurchaseNegative";

	private static InAppBillingService _service;

	// The purchase waiting for its result
	private static Action _onPurchaseFinished;
	private static int _requestCode;
	private static String _sku;
	private static String _developerPayload;

	private static InAppBillingService Service(Context context) {
		if (_service == null)
			_service = new InAppBillingService(context.getApplicationContext());
		return _service;
	}

	/**
	 * The store's purchase screen answers with an activity result, which takes the same path as
	 * one passed on from onActivityResult.
	 */
	public static void purchaseSubscription(Activity activity, String sku, int requestCode, Action onFinished) {
		_onPurchaseFinished = onFinished;
		_requestCode = requestCode;
		_sku = sku;
		_developerPayload = UUID.randomUUID().toString();

		Instrumentation.ActivityResult result = Service(activity).buy(ApiVersion, activity.getPackageName(), sku, ItemTypeSubscription, _developerPayload);
		handleResult(requestCode, result.getResultCode(), result.getResultData());
	}

	/**
	 * Passes the store's formatted price of sku to onPrice, or an empty string when the store has
	 * no price for it.
	 */
	public static void getProductPrice(Activity activity, String sku, Action onPrice) {
		ArrayList<String> skus = new ArrayList<String>();
		skus.add(sku);
		Bundle query = new Bundle();
		query.putStringArrayList(InAppBillingService.ITEM_ID_LIST, skus);

		String price = "";
		Bundle details = Service(activity).getSkuDetails(ApiVersion, activity.getPackageName(), ItemTypeSubscription, query);
		ArrayList<String> detailsList = details.getStringArrayList(InAppBillingService.DETAILS_LIST);
		if (ResponseCode(details) == InAppBillingService.BILLING_RESPONSE_RESULT_OK && detailsList != null) {
			for (String json : detailsList) {
				try {
					JSONObject o = new JSONObject(json);
					if (sku.equals(o.optString("productId"))) {
						price = o.optString("price", "");
						break;
					}
				} catch (JSONException e) {
					Log.d(TAG, "sku details are not JSON: " + json);
				}
			}
		}

		if (onPrice != null)
			onPrice.Invoke(price);
	}

	public static void consumeProduct(Activity activity, Purchase purchase) {
		if (purchase == null || TextUtils.isEmpty(purchase.getToken()))
			return;
		int response = Service(activity).consumePurchase(ApiVersion, activity.getPackageName(), purchase.getToken());
		if (response != InAppBillingService.BILLING_RESPONSE_RESULT_OK)
			Log.d(TAG, "consume of " + purchase.getSku() + " failed, response " + response);
	}

	/**
	 * Returns false when no purchase is waiting for requestCode.
	 */
	public static boolean handleResult(int requestCode, int resultCode, Intent data) {
		if (_onPurchaseFinished == null || requestCode != _requestCode)
			return false;

		Action onFinished = _onPurchaseFinished;
		String sku = _sku;
		String developerPayload = _developerPayload;
		_onPurchaseFinished = null;
		_sku = null;
		_developerPayload = null;

		if (data == null) {
			Failed(onFinished, sku, "No data in the purchase result");
			return true;
		}

		int response = data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.BILLING_RESPONSE_RESULT_ERROR);
		String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
		String signature = data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE);

		if (resultCode == Activity.RESULT_CANCELED) {
			Failed(onFinished, sku, "Purchase canceled, response " + response);
		} else if (resultCode != Activity.RESULT_OK || response != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
			Failed(onFinished, sku, "Purchase failed, result " + resultCode + ", response " + response);
		} else if (TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
			Failed(onFinished, sku, "Purchase data or signature missing");
		} else {
			Purchase purchase;
			try {
				purchase = new Purchase(purchaseData, signature);
			} catch (JSONException e) {
				Failed(onFinished, sku, "Purchase data is not JSON");
				return true;
			}

			if (!sku.equals(purchase.getSku()) || !developerPayload.equals(purchase.getDeveloperPayload())
					|| purchase.getPurchaseState() != Purchase.PurchaseStatePurchased) {
				Failed(onFinished, sku, "Purchase data does not match the request");
			} else if (onFinished != null) {
				onFinished.Invoke(purchase, purchase.getSku(), PurchasePositive, null);
			}
		}
		return true;
	}

	private static int ResponseCode(Bundle bundle) {
		return bundle.getInt(InAppBillingService.RESPONSE_CODE, InAppBillingService.BILLING_RESPONSE_RESULT_ERROR);
	}

	private static void Failed(Action onFinished, String sku, String errorMessage) {
		Log.d(TAG, sku + ": " + errorMessage);
		if (onFinished != null)
			onFinished.Invoke((Purchase) null, sku, PurchaseNegative, errorMessage);
	}
}
