/*
 * Runs subscription purchases from 1-, 3- and 6-month buttons, plus a handler for the single
 * PurchasedItem product, and each handler follows the same chain.
 * BillingService.purchaseSubscription starts the store flow, its callback checks the result,
 * getProductPrice fetches the price, and ProfileService().StorePurchase sends the purchase JSON,
 * signature and price to the server. On success the identity is removed, this screen finishes and
 * SlidingMenu opens; a rejected result shows a Toast. onActivityResult must hand results to
 * BillingService so the flow can complete.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.billing.Purchase;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.BillingService;
import com.zenmelio.view.HeaderView;

public class BillingActivity extends Activity
{
	// request code for the purchase flow
	private static final int RC_REQUEST = 10001;
	/**
	 * This product id is used only by onBuySubscriptionButtonClicked; each month button passes its
	 * own literal id instead.
	 */
	private static final String PurchasedItem = "one_month_premium";
	private static final String TAG = "BillingActivity";

	/**
	 * Read from the intent in onCreate and checked by onBackPressed to decide where the back key
	 * leads.
	 */
	private boolean _fromPushNotification;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billing);
		_fromPushNotification = getIntent().getBooleanExtra("FromPushNotification", false);

		// The variable names carry the durations, so the 6-month handler is attached to the view
		// with id buySubscription.
		Button buySubscription6MonthButton = (Button) findViewById(R.id.buySubscription);
		Button buySubscription3MonthButton = (Button) findViewById(R.id.buySubscription3Month);
		Button buySubscription1MonthButton = (Button) findViewById(R.id.buySubscription1Month);

		buySubscription6MonthButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBuySubscription6MonthButtonClicked(v);
			}
		});

		buySubscription3MonthButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBuySubscription3MonthButtonClicked(v);
			}
		});

		buySubscription1MonthButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBuySubscription1MonthButtonClicked(v);
			}
		});

		// SetHeader also makes the header's home button act like the back key.
		SetHeader(getString(R.string.PaymentBannerLine1));
	}

	

	/**
	 * Buys premium_1_month. The dialog is created here but shown only after the store confirms, so
	 * it covers the price lookup and server call, not the store flow itself.
	 */
	public void onBuySubscription1MonthButtonClicked(View v)
	{
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.UpgradingProfile));
		progressDialog.setCancelable(false);

		// RC_REQUEST tags the store activity so that handleResult in onActivityResult can
		// recognise its result.
		BillingService.purchaseSubscription(this, "premium_1_month", RC_REQUEST, new Action()
		{
			@Override
			public void Invoke(final Purchase purchase, String product, String purchaseResponse, String errorMessage)
			{
				// If any part is null or an error message is present, the callback ends silently,
				// with no Toast and no dialog.
				if (purchase != null && purchase.getOriginalJson() != null && purchase.getSignature() != null &&
						product != null && purchaseResponse != null && errorMessage == null)
				{
					// Success needs both the returned product id to match the one requested and
					// the response to equal the positive constant; anything else falls through to
					// the Toast below.
					boolean purchaseSuccess = product.equals("premium_1_month") && purchaseResponse.equals("com.zenmelio.PurchasePositive");

					if (purchaseSuccess)
					{
						progressDialog.show();
						// The price is fetched after the purchase succeeds so it can be stored
						// with the receipt on the server.
						BillingService.getProductPrice(BillingActivity.this, "premium_1_month", new Action()
						{
							@Override
							public void Invoke(final String price)
							{
								((ApplicationController)getApplication()).ProfileService().StorePurchase(purchase.getOriginalJson(), purchase.getSignature(), price, new Action()
								{
									@Override
									public void Invoke(boolean success, String message)
									{
										// The dialog is dismissed first, so it closes whether or
										// not the server stored the purchase.
										progressDialog.dismiss();
										if (success)
										{
											((ApplicationController)getApplication()).RemoveIdentity();
											// Finishing before starting SlidingMenu removes this
											// screen from the back stack, so back from the menu
											// does not return here.
											BillingActivity.this.finish();
											BillingActivity.this.startActivity(new Intent(BillingActivity.this,
													SlidingMenu.class));
										} else
										{
											// The server's message is shown and this screen stays
											// open.
											Toast.makeText(BillingActivity.this, message, Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					} else
					{
						// Reports a mismatch, for example a requested premium_1_month that came
						// back with a different product id or response.
						Toast.makeText(BillingActivity.this, "Product " + product + " Response " + purchaseResponse, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Runs the same chain as the 1-month handler, but with product id premium_3_month.
	 */
	public void onBuySubscription3MonthButtonClicked(View v)
	{
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.UpgradingProfile));
		progressDialog.setCancelable(false);

		BillingService.purchaseSubscription(this, "premium_3_month", RC_REQUEST, new Action()
		{
			@Override
			public void Invoke(final Purchase purchase, String product, String purchaseResponse, String errorMessage)
			{
				if (purchase != null && purchase.getOriginalJson() != null && purchase.getSignature() != null &&
						product != null && purchaseResponse != null && errorMessage == null)
				{
					boolean purchaseSuccess = product.equals("premium_3_month") && purchaseResponse.equals("com.zenmelio.PurchasePositive");

					if (purchaseSuccess)
					{
						progressDialog.show();
						BillingService.getProductPrice(BillingActivity.this, "premium_3_month", new Action()
						{
							@Override
							public void Invoke(final String price)
							{
								((ApplicationController)getApplication()).ProfileService().StorePurchase(purchase.getOriginalJson(), purchase.getSignature(), price, new Action()
								{
									@Override
									public void Invoke(boolean success, String message)
									{
										progressDialog.dismiss();
										if (success)
										{
											((ApplicationController)getApplication()).RemoveIdentity();
											BillingActivity.this.finish();
											BillingActivity.this.startActivity(new Intent(BillingActivity.this,
													SlidingMenu.class));
										} else
										{
											Toast.makeText(BillingActivity.this, message, Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					} else
					{
						Toast.makeText(BillingActivity.this, "Product " + product + " Response " + purchaseResponse, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Runs the same chain as the 1-month handler, but with product id premium_6_month.
	 */
	public void onBuySubscription6MonthButtonClicked(View view)
	{
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.UpgradingProfile));
		progressDialog.setCancelable(false);

		BillingService.purchaseSubscription(this, "premium_6_month", RC_REQUEST, new Action()
		{
			@Override
			public void Invoke(final Purchase purchase, String product, String purchaseResponse, String errorMessage)
			{
				if (purchase != null && purchase.getOriginalJson() != null && purchase.getSignature() != null &&
						product != null && purchaseResponse != null && errorMessage == null)
				{
					boolean purchaseSuccess = product.equals("premium_6_month") && purchaseResponse.equals("com.zenmelio.PurchasePositive");

					if (purchaseSuccess)
					{
						progressDialog.show();
						BillingService.getProductPrice(BillingActivity.this, "premium_6_month", new Action()
						{
							@Override
							public void Invoke(final String price)
							{
								((ApplicationController)getApplication()).ProfileService().StorePurchase(purchase.getOriginalJson(), purchase.getSignature(), price, new Action()
								{
									@Override
									public void Invoke(boolean success, String message)
									{
										progressDialog.dismiss();
										if (success)
										{
											((ApplicationController)getApplication()).RemoveIdentity();
											BillingActivity.this.finish();
											BillingActivity.this.startActivity(new Intent(BillingActivity.this,
													SlidingMenu.class));
										} else
										{
											Toast.makeText(BillingActivity.this, message, Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					} else
					{
						Toast.makeText(BillingActivity.this, "Product " + product + " Response " + purchaseResponse, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Buys the PurchasedItem product; unlike the month handlers, it also consumes the purchase
	 * once the server has stored it.
	 */
	public void onBuySubscriptionButtonClicked(View view)
	{
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.UpgradingProfile));
		progressDialog.setCancelable(false);


		BillingService.purchaseSubscription(this, PurchasedItem, RC_REQUEST, new Action()
		{
			@Override
			public void Invoke(final Purchase purchase, String product, String purchaseResponse, String errorMessage)
			{
				if (purchase != null && purchase.getOriginalJson() != null && purchase.getSignature() != null &&
						product != null && purchaseResponse != null && errorMessage == null)
				{
					boolean purchaseSuccess = product.equals(PurchasedItem) && purchaseResponse.equals("com.zenmelio.PurchasePositive");

					if (purchaseSuccess)
					{
						// As in the month handlers, progress appears only after the store flow
						// reports success.
						progressDialog.show();
						BillingService.getProductPrice(BillingActivity.this, PurchasedItem, new Action()
						{
							@Override
							public void Invoke(final String price)
							{

								((ApplicationController)getApplication()).ProfileService().StorePurchase(purchase.getOriginalJson(), purchase.getSignature(), price, new Action()
								{
									@Override
									public void Invoke(boolean success, String message)
									{
										progressDialog.dismiss();
										if (success)
										{
											((ApplicationController)getApplication()).RemoveIdentity();
											// Consuming happens only after StorePurchase reports
											// success, so a failed server call leaves the purchase
											// unconsumed.
											BillingService.consumeProduct(BillingActivity.this, purchase);
											BillingActivity.this.finish();
											BillingActivity.this.startActivity(new Intent(BillingActivity.this,
													SlidingMenu.class));
										} else
										{
											Toast.makeText(BillingActivity.this, message, Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					} else
					{
						Toast.makeText(BillingActivity.this, "Product " + product + " Response " + purchaseResponse, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}




	// Pass on the activity result to the helper for handling
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// handleResult returns true for results that belong to the billing flow; only other
		// results reach the default handling.
		if (!BillingService.handleResult(requestCode, resultCode, data))
		{
			// not handled by the billing helper, so pass it on
			super.onActivityResult(requestCode, resultCode, data);
		} else
		{
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onBackPressed()
	{
		// When opened from a push notification, back starts SlidingMenu and then closes this
		// screen; otherwise the default back behaviour runs.
		if (_fromPushNotification)
		{
			startActivity(new Intent(this, SlidingMenu.class));
			finish();
		} else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Sets the header title and routes the home button through onBackPressed, so it follows the
	 * same push-notification rule as the back key.
	 */
	private void SetHeader(String headerText)
	{
		HeaderView header = (HeaderView) findViewById(R.id.Header);
		header.SetTitle(headerText);
		header.SetHomeButtonOnClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
	}

}
