package com.zenmelio.interfaces.repositories;

import android.content.BroadcastReceiver;

import com.zenmelio.utils.Action;

/**
 * Every method returns void. Only Signout takes an Action, and only VerifyOAuthToken takes a
 * receiver.
 */
public interface IAuthenticationRepository
{
    void FacebookAuthenticate(String facebookId, String facebookAccessToken, String authenticationType);
    void Authenticate(String email, String password);
    void ForgotPassword(String email);
    void Signout(String accessToken, Action finallyAction);
    void VerifyOAuthToken(String accessToken, BroadcastReceiver token);
}
