/*
 * Handles sign-in, sign-out and access to the stored access token by forwarding requests to the
 * authentication repository and reading the private-data repository. Sign-out links three parts:
 * it disconnects the shared chat client, waits for a broadcast reply, and only then clears the
 * stored token and the cached user profile. Other services get the token through
 * GetActiveAccountToken before each repository call.
 */
package com.zenmelio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelio.database.SQLiteDatabaseManager;
import com.zenmelio.interfaces.repositories.IAuthenticationRepository;
import com.zenmelio.interfaces.repositories.IPrivateDataRepository;
import com.zenmelio.interfaces.services.IAuthenticationService;
import com.zenmelio.interfaces.services.ISQLiteDatabase;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.PrivateData;
import com.zenmelio.repository.AuthenticationRepository;
import com.zenmelio.repository.PrivateDataRepository;
import com.zenmelio.utils.Utilities;

public class AuthenticationService implements IAuthenticationService {

    private static AuthenticationService instance = null;
    private IAuthenticationRepository _authenticationRepository;
    private ISQLiteDatabase _sqLiteDatabase;
    private IPrivateDataRepository<PrivateData> _privateDataRepository;
    private ChatService _chatService;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AuthenticationService getInstance() {
        if (instance == null)
            instance = new AuthenticationService();
        return instance;
    }

    private AuthenticationService() {
        _authenticationRepository = AuthenticationRepository.getInstance();
        _sqLiteDatabase = SQLiteDatabaseManager.getInstance();
        _privateDataRepository
                = PrivateDataRepository.getInstance();
        // ChatService.getInstance uses the service URL only when no chat instance exists yet, so
        // the first caller to create it fixes its path.
        _chatService = ChatService.getInstance(GlobalConfig.ServiceUrl());
    }

    @Override
    public void Authenticate(String email, String password) {
        _authenticationRepository.Authenticate(email, password);
    }

    @Override
    public void VerifyOAuthToken(String token,
                                 BroadcastReceiver callback) {
        _authenticationRepository.VerifyOAuthToken(token,
                callback);
    }

    @Override
    public void RemoveOAuthToken() {
        String key = null;
        String value = null;
        _privateDataRepository.Remove(key, value);
    }

    @Override
    public void Signout() {
        _chatService.Disconect(null);

        // The one-shot receiver is registered before the sign-out request is sent, so it is
        // already listening when the reply comes. On receipt it clears the token and the stored
        // profile JSON, then unregisters itself, so it runs once per sign-out.
        Utilities.registerForResponse(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RemoveOAuthToken();
                _sqLiteDatabase.DB().deleteUserProfileJson();

                Utilities.unregisterForResponse(this);
            }
        }, "com.zenmelio.SignoutMessage");

        // The token is read here, before the receiver clears it, and is sent with a null second
        // argument.
        _authenticationRepository.Signout(
                GetActiveAccountToken(),
                null);
    }

    @Override
    public String GetActiveAccountToken() {
        // Calls Get on every request, so the result reflects the latest stored record.
        return _privateDataRepository
                .Get()
                .getAccessToken();
    }

    @Override
    public void FacebookAuthenticate(String facebookToken,
                                     String facebookUserId, String pictureUrl) {
        _authenticationRepository.FacebookAuthenticate(
                facebookToken,
                facebookUserId, pictureUrl
        );
    }

    @Override
    public void ForgotPassword(String email) {
        _authenticationRepository.ForgotPassword(email);
    }

}
