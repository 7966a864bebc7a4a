/*
 * Declares sign-in, sign-out, password reset, Facebook sign-in and OAuth token checks. Only
 * GetActiveAccountToken returns a value; the rest return void.
 */
package com.zenmelio.interfaces.services;

import android.content.BroadcastReceiver;

public interface IAuthenticationService {

	void Authenticate(String username, String password);

	void Signout();

	void ForgotPassword(String email);

	String GetActiveAccountToken();

	void FacebookAuthenticate(String facebookToken, String facebookUserId, String pictureUrl);

	void VerifyOAuthToken(String token, BroadcastReceiver callback);

	void RemoveOAuthToken();

}
