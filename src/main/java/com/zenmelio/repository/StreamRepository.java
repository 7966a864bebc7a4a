/*
 * Fetches paged activity streams, either the social stream or one filtered by country code and
 * gender, from the "/Stream" service. Both methods follow the same sequence: check connectivity
 * and return silently if offline, build a time-sensitive adapter through Utilities, then post the
 * request asynchronously. A valid response goes to the optional callback and then to a
 * "com.zenmelio.StreamMessage" broadcast. Failures go to IsValidResponse with false.
 */
package com.zenmelio.repository;

import android.content.Intent;

import com.zenmelio.ApplicationController;
import com.zenmelio.interfaces.repositories.IStreamRepository;
import com.zenmelio.model.APIResponses;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

public class StreamRepository extends BaseRepository implements IStreamRepository {

    private static StreamRepository instance;

    /**
     * The constructor is private, so this lazily created instance is the only way to obtain the
     * repository.
     */
    public static StreamRepository getInstance() {
        if (instance == null) {
            instance = new StreamRepository();
        }

        return instance;
    }

    private StreamRepository() {
    }

    @Override
    public void SocialStream(final String accessToken, final int page, final int pageSize, final Action callback) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Stream");
        final RequestSocialStream requestSocialStream = clientProfile.create(RequestSocialStream.class);
        requestSocialStream.execute("OAuth " + accessToken, page, pageSize, new Callback<APIResponses.StreamListResponse>() {

            @Override
            public void success(APIResponses.StreamListResponse result, Response response) {
                if (IsValidResponse(result, response)) {
                    // callback may be null. It is always invoked before the broadcast, so it sees
                    // the result first.
                    if (callback != null) {
                        callback.Invoke(result);
                    }

                    // Both stream methods broadcast on the same action and extra key. A receiver
                    // cannot tell from the intent which stream produced the result.
                    Utilities.sendResponse(new Intent("com.zenmelio.StreamMessage").putExtra("com.zenmelio.StreamMessage", result));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                IsValidResponse(error, false);
            }
        });
    }

    @Override
    public void CountryStream(final String accessToken, final String countryCode, final int gender, final int page, final int pageSize, final Action callback) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Stream");
        final RequestCountryStream requestCountryStream = clientProfile.create(RequestCountryStream.class);
        requestCountryStream.execute("OAuth " + accessToken, countryCode, gender, page, pageSize, new Callback<APIResponses.StreamListResponse>() {

            @Override
            public void success(APIResponses.StreamListResponse result, Response response) {

                if (IsValidResponse(result, response)) {
                    if (callback != null) {
                        callback.Invoke(result);
                    }

                    Utilities.sendResponse(new Intent("com.zenmelio.StreamMessage").putExtra("com.zenmelio.StreamMessage", result));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                IsValidResponse(error, false);
            }
        });
    }

    /**
     * Every part is sent as multipart form data. The int paging values are passed through
     * unchanged.
     */
    private interface RequestSocialStream {
        @Multipart
        @POST("/GetSocialStream")
        void execute(@Header("Authorization") String oAuth, @Part("page") int page, @Part("pageSize") int pageSize, Callback<APIResponses.StreamListResponse> callback);
    }

    private interface RequestCountryStream {
        @Multipart
        @POST("/GetCountryStream")
        void execute(@Header("Authorization") String oAuth, @Part("countryCode") String countryCode, @Part("gender") int gender, @Part("page") int page, @Part("pageSize") int pageSize, Callback<APIResponses.StreamListResponse> callback);
    }
}
