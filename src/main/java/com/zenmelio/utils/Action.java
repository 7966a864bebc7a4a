package com.zenmelio.utils;

import com.zenmelio.billing.Purchase;
import com.zenmelio.model.APIResponses;

import fm.websync.SubscribeReceiveArgs;

/**
 * A callback called like C#'s Action: Invoke with no argument or with the callback's arguments.
 * Every overload does nothing; a listener overrides the one its caller invokes. The overloads
 * with concrete types are there so that listeners on a raw Action can override them.
 */
public class Action<T> {
	public void Invoke() {}
	public void Invoke(T value) {}
	public void Invoke(boolean value) {}
	public void Invoke(String value) {}
	public void Invoke(boolean success, String message) {}
	public void Invoke(APIResponses.PicturesResponse value) {}
	public void Invoke(APIResponses.SignupResponse value) {}
	public void Invoke(SubscribeReceiveArgs value) {}
	public void Invoke(String conversationId, SubscribeReceiveArgs value) {}
	public void Invoke(Purchase purchase, String product, String purchaseResponse, String errorMessage) {}
}
