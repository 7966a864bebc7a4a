/*
 * Declares email and Facebook sign-in, password reset, sign-out and OAuth token checks; only
 * Signout and VerifyOAuthToken take a callback.
 */
package com.zenmelio.interfaces.repositories;

import android.content.BroadcastReceiver;

import com.zenmelio.utils.Action;

public interface IAuthenticationRepository
{
    void FacebookAuthenticate(String facebookToken, String facebookUserId, String pictureUrl);
    void Authenticate(String email, String password);
    void ForgotPassword(String email);
    void Signout(String accessToken, Action callback);
    void VerifyOAuthToken(String accessToken, BroadcastReceiver callback);
}
