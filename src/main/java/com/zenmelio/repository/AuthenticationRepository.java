/*
 * Talks to the server's OAuth and Account endpoints through Retrofit callback interfaces and
 * reports results as app broadcasts via Utilities.sendResponse. Password and Facebook login each
 * chain three requests: a request token, then an access token authorized by it, then
 * VerifyOAuthToken with the access token. The access token is stored in the private data
 * repository between the second and third steps. The returned user profile JSON replaces the
 * stored one in SQLite before the OAuthResponse broadcast. VerifyOAuthToken, Signout and
 * ForgotPassword each make a single request, and transport errors and unusable responses are
 * handed to IsValidResponse from BaseRepository.
 */
package com.zenmelio.repository;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenmelio.ApplicationController;
import com.zenmelio.database.SQLiteDatabaseManager;
import com.zenmelio.interfaces.repositories.IAuthenticationRepository;
import com.zenmelio.interfaces.repositories.IDeviceUniqueIdentifierRepository;
import com.zenmelio.interfaces.repositories.IPrivateDataRepository;
import com.zenmelio.interfaces.services.ISQLiteDatabase;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.PrivateData;
import com.zenmelio.model.Profile;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.LogClass;
import com.zenmelio.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

/**
 * This class is client authentication repository  
 */
public class AuthenticationRepository extends BaseRepository implements IAuthenticationRepository {
	private static AuthenticationRepository instance = null;
	/**
	 * Guards the delete-then-add of the stored profile JSON, so two profile callbacks cannot
	 * interleave and leave either no row or two.
	 */
	private static final Object LockObject = new Object();
	
	/**
	 * These three are fetched once, when the singleton is first built. Later changes to what those
	 * getInstance calls return are not seen here.
	 */
	private ISQLiteDatabase _sqLiteDatabase = SQLiteDatabaseManager.getInstance();
	private IPrivateDataRepository<PrivateData> _privateDataRepository = PrivateDataRepository.getInstance();
	private IDeviceUniqueIdentifierRepository _deviceUniqueIdentifierRepository = DeviceUniqueIdentifierRepository.getInstance();

	private AuthenticationRepository() {
	}
	
	public static AuthenticationRepository getInstance() {
    	if (instance == null) {
    		instance = new AuthenticationRepository();
        }
        return instance;
    }
	
	/**
	 * Needs no authorization header or body. The Request_token it returns authorizes the
	 * access-token request that follows.
	 */
	private interface RequestToken {
		@POST("/RequestToken")
		void execute(Callback<APIResponses.RequestTokenResponse> cb);
	}

    /**
     * Sent as multipart form fields. Callers always pass "all" as grant_type and true for
     * persistent.
     */
    private interface RequestAccessToken {
		@Multipart
		@POST("/AccessToken")
		void execute(@Header("Authorization") String authorization, @Part("grant_type") String grantType, 
				@Part("username") String username, @Part("password") String password,  @Part("persistent") boolean persistent, 
				@Part("deviceId") String deviceId, @Part("platform") int platform, 
				Callback<APIResponses.RequestTokenResponse> cb);
	}
    
    private interface RequestFacebookAccessToken {
		@Multipart
		@POST("/AccessTokenForFacebook")
		void execute(@Header("Authorization") String authorization, @Part("grant_type") String grantType, 
				@Part("facebookToken") String facebookToken, @Part("facebookUserId") String facebookUserId, 
				@Part("persistent") boolean persistent, @Part("pictureUrl") String pictureUrl,
				@Part("platform") int platform, 
				Callback<APIResponses.RequestTokenResponse> cb);
	}
    
    /**
     * Used as the last login step and by VerifyOAuthToken. Its Profile.User reply is parsed with
     * gsonDate.
     */
    private interface RequestClientAccount {
		@Multipart
		@POST("/VerifyOAuthToken")
		void execute(@Header("Authorization") String authorization, 
				@Part("Key") String key, 
				@Part("Version") String version,
				@Part("SystemVersion") String systemVersion,
				@Part("SystemName") String systemName,
				@Part("DeviceName") String deviceName,
				@Part("DeviceModel") String deviceModel,
				@Part("DeviceId") String deviceId,
				@Part("platform") int platform,
				Callback<Profile.User> cb);
	}
    /**
     * Unlike RequestClientAccount, this sends no DeviceId or platform fields.
     */
    private interface RequestSignout {
		@Multipart
		@POST("/Unauthorize")
		void execute(@Header("Authorization") String authorization, 
				@Part("Key") String key, 
				@Part("Version") String version,
				@Part("SystemVersion") String systemVersion,
				@Part("SystemName") String systemName,
				@Part("DeviceName") String deviceName,
				@Part("DeviceModel") String deviceModel,
				Callback<APIResponses.APIResponse> cb);
	}
    
    /**
     * Besides RequestToken, this is the only call without an Authorization header, since the user
     * has no token yet.
     */
    private interface RequestForgotPassword {
		@Multipart
		@POST("/ForgotPassword")
		void execute(@Part("email") String email, Callback<APIResponses.APIResponse> cb);
	}
    
    // Parses dates sent as "/Date(milliseconds)/"
    private Gson gsonDate = new GsonBuilder()
	.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
		@Override
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
		{
			// Strips the wrapper, so "/Date(1000)/" becomes "1000" and yields a Date 1000 ms after
			// the epoch. Anything left that Long.parseLong cannot read, such as an offset suffix,
			// makes it throw NumberFormatException.
			String date = json.getAsString().replace("/Date(", "").replace(")/","");
			return new Date(Long.parseLong(date));
		}
	})
	.create();

    /**
     * This method for client authentication
     * 
     * @param email client user email
     * @param password client user password
     */
	@Override
	public void Authenticate(final String email, final String password) {
		// Without a connection, no request is made and no OAuthResponse is broadcast; only the
		// app-wide notice from NoInternetConection goes out.
		if (!ApplicationController.HasInternetConnection()) {
			ApplicationController.NoInternetConection();
			return;
		}
		
		// This adapter uses Gson's default converter and is reused inside the callback for the
		// access-token step.
		RestAdapter clientOAuth = new RestAdapter.Builder()
				.setEndpoint(GlobalConfig.APIUri() + "/OAuth")
				.build();
		
		RequestToken request = clientOAuth.create(RequestToken.class);
		request.execute(new Callback<APIResponses.RequestTokenResponse>() {
			@Override
			public void success(APIResponses.RequestTokenResponse requestToken, Response response1) {
				if (IsValidResponse(requestToken, response1)) {
					// A server-side refusal is forwarded whole as the OAuthResponse extra so the
					// receiver can read it, and the chain stops here.
					if (!requestToken.Success()) {
						Utilities.sendResponse(new Intent("com.zenmelio.authentication.OAuthResponse").putExtra(
								"com.zenmelio.authentication.OAuthResponse", requestToken));
						return;
					}
					
					RequestAccessToken request = clientOAuth.create(RequestAccessToken.class);
					// The request token authorizes this call as "OAuth <token>". The device id
					// comes from the device identifier repository.
					request.execute("OAuth " + requestToken.Request_token(), "all", email, password, true, _deviceUniqueIdentifierRepository.Get(null),
							GlobalConfig.CurrentPlatform(), 
					new Callback<APIResponses.RequestTokenResponse>() {
						@Override
						public void success(final APIResponses.RequestTokenResponse accessToken, Response response) {
							if (IsValidResponse(accessToken, response)) {
								LogClass.log("access_token received");
								if (!accessToken.Success()) {
									Utilities.sendResponse(new Intent("com.zenmelio.authentication.OAuthResponse").putExtra(
											"com.zenmelio.authentication.OAuthResponse", accessToken));
									return;
								}
								
								// Pairs the access token with the login email; the Facebook flow
								// stores "facebook_login" in this place instead.
								PrivateData privateData = new PrivateData(accessToken.Access_token(),email);

								// The token is stored before the account request is made, so it
								// stays saved even if that request fails.
								_privateDataRepository.Remove(null, null);
								
								_privateDataRepository.Add(privateData);

								// A separate adapter with the gsonDate converter, so Date fields
								// in the profile reply are read from the /Date(ms)/ form.
								RestAdapter clientAccount = new RestAdapter.Builder()
								.setEndpoint(GlobalConfig.APIUri() + "/Account")
								.setConverter(new GsonConverter(gsonDate))
								.build();

								RequestClientAccount requestAccount = clientAccount.create(RequestClientAccount.class);
								requestAccount.execute("OAuth " + accessToken.Access_token(), 
										GlobalConfig.AppKey(), 
										GlobalConfig.Version(), 
										GlobalConfig.SystemVersion(), 
										GlobalConfig.SystemName(), 
										GlobalConfig.DeviceName(), 
										GlobalConfig.DeviceModel(), _deviceUniqueIdentifierRepository.Get(null),
										GlobalConfig.CurrentPlatform(),
										new Callback<Profile.User>() {
									@Override
									public void success(Profile.User profile, Response response1) {
										if (IsValidResponse(profile, response1)) {
											// Replaces the stored profile: the old JSON is
											// deleted, then the new JSON is added, keyed by the
											// profile ID.
											synchronized (LockObject) {
												_sqLiteDatabase.DB().deleteUserProfileJson();
												_sqLiteDatabase.DB().addUserProfileJson(profile.ID().toString(), new Gson().toJson(profile));
											}

											// Carries the access-token response, not the profile.
											// It is sent only after the profile is stored, so
											// receivers can read it from the database.
											Utilities.sendResponse(new Intent("com.zenmelio.authentication.OAuthResponse").putExtra(
													"com.zenmelio.authentication.OAuthResponse", accessToken));
										}
									}

									@Override
									public void failure(RetrofitError error) {
										// Account-request failures pass true here, as in
										// VerifyOAuthToken; token-step failures pass false.
										IsValidResponse(error, true);
									}
								});
							}
						}

						@Override
						public void failure(RetrofitError error) {
							IsValidResponse(error, false);
						}
					});
				}
			}

			@Override
			public void failure(RetrofitError error) {
				IsValidResponse(error, false);
			}
		});
	}
	
	/**
	 * Verify client auth token
	 * 
	 * @param token oauth token
	 * @param callback 
	 */
	@Override
	public void VerifyOAuthToken(final String token,final BroadcastReceiver callback) {
		// The receiver is registered before anything else. It is unregistered on the no-connection
		// path, in failure, and after a valid success.
		Utilities.registerForResponse(callback, "com.zenmelio.VerifyOAuthToken");

		if (!ApplicationController.HasInternetConnection()) {
			// Unlike the other methods, this one sends its own no-connection broadcast with
			// ChangeView set to true, instead of calling NoInternetConection. No answer comes, so
			// the receiver goes here too.
			Utilities.sendResponse(new Intent("com.zenmelio.NoInternetConnectionMessage")
												.putExtra("Message", "No internet connection")
												.putExtra("ChangeView", true));
			Utilities.unregisterForResponse(callback);
			return;
		}
		
		// Same adapter setup as the last login step, so the profile dates parse the same way.
		RestAdapter clientAccount = new RestAdapter.Builder()
		.setEndpoint(GlobalConfig.APIUri() + "/Account")
		.setConverter(new GsonConverter(gsonDate))
		.build();

		RequestClientAccount requestAccount = clientAccount.create(RequestClientAccount.class);
		requestAccount.execute("OAuth " + token, 
				GlobalConfig.AppKey(), 
				GlobalConfig.Version(), 
				GlobalConfig.SystemVersion(), 
				GlobalConfig.SystemName(), 
				GlobalConfig.DeviceName(), 
				GlobalConfig.DeviceModel(), _deviceUniqueIdentifierRepository.Get(null),
				GlobalConfig.CurrentPlatform(),
				new Callback<Profile.User>() {
			@Override
			public void success(Profile.User profile, Response response1) {
				// Like login, a valid profile overwrites the stored profile JSON before the
				// success is signalled.
				if (IsValidResponse(profile, response1)) {
					synchronized (LockObject) {
						_sqLiteDatabase.DB().deleteUserProfileJson();
						_sqLiteDatabase.DB().addUserProfileJson(profile.ID().toString(), new Gson().toJson(profile));
					}

					// Sends true on the VerifyOAuthToken action, delivered at once, then
					// unregisters the receiver after the send.
					LocalBroadcastManager.getInstance(ApplicationController.getAppContext()).sendBroadcastSync(new Intent("com.zenmelio.VerifyOAuthToken").putExtra(
							"com.zenmelio.VerifyOAuthToken", true));
					
					Utilities.unregisterForResponse(callback);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				IsValidResponse(error, true);
				
				Utilities.unregisterForResponse(callback);
			}
		});
	}
	/**
	 * Signout from client profile
	 * 
	 * @param token signout token 
	 * @param callback 
	 */
	@Override
	public void Signout(String token, final Action callback) {
		if (!ApplicationController.HasInternetConnection()) {
			ApplicationController.NoInternetConection();
			return;
		}
		
		// Unlike the other calls, the adapter comes from Utilities rather than a local builder.
		RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/OAuth");

		RequestSignout request = clientProfile.create(RequestSignout.class);
		request.execute("OAuth " + token, 
				GlobalConfig.AppKey(), 
				GlobalConfig.Version(), 
				GlobalConfig.SystemVersion(), 
				GlobalConfig.SystemName(), 
				GlobalConfig.DeviceName(), 
				GlobalConfig.DeviceModel(), 
				new Callback<APIResponses.APIResponse>() {
			@Override
			public void success(APIResponses.APIResponse response, Response response1) {
				// A null callback is allowed. When one is given, it runs before the SignoutMessage
				// broadcast with true.
				if (IsValidResponse(response, response1)) {
					if(callback != null)
						callback.Invoke();
					
					Utilities.sendResponse(new Intent("com.zenmelio.SignoutMessage").putExtra("com.zenmelio.SignoutMessage", true));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				IsValidResponse(error, false);
				
				// A transport failure still broadcasts SignoutMessage, with false. A success that
				// IsValidResponse rejects sends neither value.
				Utilities.sendResponse(new Intent("com.zenmelio.SignoutMessage").putExtra("com.zenmelio.SignoutMessage", false));
			}
		});
	}

	/**
	 * 
	 * @param facebookToken
	 * @param facebookUserId
	 * @param pictureUrl picture url
	 */
	@Override
	public void FacebookAuthenticate(final String facebookToken, final String facebookUserId, final String pictureUrl) {
		// Follows the same three-step chain as Authenticate, with Facebook credentials in the
		// access-token step.
		if (!ApplicationController.HasInternetConnection()) {
			ApplicationController.NoInternetConection();
			return;
		}

		RestAdapter clientOAuth = new RestAdapter.Builder()
				.setEndpoint(GlobalConfig.APIUri() + "/OAuth")
				.build();

		RequestToken request = clientOAuth.create(RequestToken.class);
		request.execute(new Callback<APIResponses.RequestTokenResponse>() {
			@Override
			public void success(APIResponses.RequestTokenResponse requestToken, Response response1) {
				if (IsValidResponse(requestToken, response1)) {
					if (!requestToken.Success()) {
						Utilities.sendResponse(new Intent("com.zenmelio.authentication.OAuthResponse").putExtra(
								"com.zenmelio.authentication.OAuthResponse", requestToken));
						return;
					}

					
					
					RequestFacebookAccessToken request = clientOAuth.create(RequestFacebookAccessToken.class);
					// Unlike the password flow, this request sends the picture URL and no device
					// id.
					request.execute("OAuth " + requestToken.Request_token(), "all", facebookToken, facebookUserId, true, pictureUrl, 
							GlobalConfig.CurrentPlatform(), 
					new Callback<APIResponses.RequestTokenResponse>() {
						@Override
						public void success(final APIResponses.RequestTokenResponse accessToken, Response response) {
							if (IsValidResponse(accessToken, response)) {
								if (!accessToken.Success()) {
									Utilities.sendResponse(new Intent("com.zenmelio.authentication.OAuthResponse").putExtra(
											"com.zenmelio.authentication.OAuthResponse", accessToken));
									return;
								}

								// The marker string stands in for an email in the stored private
								// data.
								PrivateData privateData = new PrivateData(accessToken.Access_token(), "facebook_login");

								_privateDataRepository.Remove(null, null);
								
								_privateDataRepository.Add(privateData);

								RestAdapter clientAccount = new RestAdapter.Builder()
								.setEndpoint(GlobalConfig.APIUri() + "/Account")
								.setConverter(new GsonConverter(gsonDate))
								.build();
								
								RequestClientAccount requestAccount = clientAccount.create(RequestClientAccount.class);
								requestAccount.execute("OAuth " + accessToken.Access_token(), 
										GlobalConfig.AppKey(), 
										GlobalConfig.Version(), 
										GlobalConfig.SystemVersion(), 
										GlobalConfig.SystemName(), 
										GlobalConfig.DeviceName(), 
										GlobalConfig.DeviceModel(), _deviceUniqueIdentifierRepository.Get(null),
										GlobalConfig.CurrentPlatform(), 
										new Callback<Profile.User>() {
									@Override
									public void success(Profile.User profile, Response response1) {
										if (IsValidResponse(profile, response1)) {
											synchronized (LockObject) {
												_sqLiteDatabase.DB().deleteUserProfileJson();
												_sqLiteDatabase.DB().addUserProfileJson(profile.ID().toString(), new Gson().toJson(profile));
											}

											// As in Authenticate, the access-token response is
											// broadcast only after the profile is stored.
											Utilities.sendResponse(new Intent("com.zenmelio.authentication.OAuthResponse").putExtra(
													"com.zenmelio.authentication.OAuthResponse", accessToken));
										}
									}

									@Override
									public void failure(RetrofitError error) {
										IsValidResponse(error, true);
									}
								});
							}
						}

						@Override
						public void failure(RetrofitError error) {
							IsValidResponse(error, false);
						}
					});
				}
			}

			@Override
			public void failure(RetrofitError error) {
				IsValidResponse(error, false);
			}
		});
	}
	
	/**
	 * Send forgot password request to server
	 * 
	 * @param email client email
	 */
	@Override
	public void ForgotPassword(final String email) {
		// Only the email is sent; no token or device fields are needed.
		if (!ApplicationController.HasInternetConnection()) {
			ApplicationController.NoInternetConection();
			return;
		}

		RestAdapter clientProfile = new RestAdapter.Builder()
				.setEndpoint(GlobalConfig.APIUri() + "/Account")
				.build();

		RequestForgotPassword request = clientProfile.create(RequestForgotPassword.class);
		request.execute(email ,new Callback<APIResponses.APIResponse>() {
			@Override
			public void success(APIResponses.APIResponse response, Response response1) {
				if (IsValidResponse(response, response1)) {
					// The whole APIResponse is put in the extra, so the receiver can inspect the
					// server's result itself.
					Utilities.sendResponse(new Intent("com.zenmelio.ForgotPassword").putExtra(
							"com.zenmelio.ForgotPassword", response));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				IsValidResponse(error, false);
			}
		});
	}
}
