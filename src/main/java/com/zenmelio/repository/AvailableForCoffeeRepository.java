/*
 * Wraps three multipart POST calls under the /Dates base path: toggling the caller's coffee
 * availability, fetching a page of profiles, and inviting a profile to coffee. Each public method
 * first checks connectivity and, when offline, hands off to the application controller without
 * making a call. Otherwise it builds a time-sensitive adapter, sends the access token as an OAuth
 * Authorization header, and runs the call asynchronously. Results reach the rest of the app only
 * as broadcast intents, and failures go through the shared error handling in BaseRepository.
 */
package com.zenmelio.repository;

import android.content.Intent;

import com.zenmelio.ApplicationController;
import com.zenmelio.interfaces.repositories.IAvailableForCoffeeRepository;
import com.zenmelio.model.APIResponses;
import com.zenmelio.utils.Utilities;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

public class AvailableForCoffeeRepository extends BaseRepository  implements IAvailableForCoffeeRepository {
    private static AvailableForCoffeeRepository instance = null;
    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor makes this the only way to get one.
     */
    public static AvailableForCoffeeRepository getInstance() {
        if(instance == null)
        {
            instance = new AvailableForCoffeeRepository();
        }
        return instance;
    }
    private AvailableForCoffeeRepository(){}


    /**
     * The body is multipart, so the toggle sends a single part named "empty" that holds the empty
     * string passed in by ToggleAvailableForCoffee.
     */
    private interface RequestToggleAvailableForCoffee {
        @Multipart
        @POST("/ToggleAvailableForCoffee")
        void execute(@Header("Authorization") String authorization, @Part("empty") String k, Callback<Boolean> resp); }

    public void ToggleAvailableForCoffee(String accessToken)
    {
        if(!ApplicationController.HasInternetConnection()){
            ApplicationController.NoInternetConection();
        } else {
            RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Dates");

            RequestToggleAvailableForCoffee requestSendMessage = clientProfile.create(RequestToggleAvailableForCoffee.class);
            // The call returns at once and the callback runs when the server answers, so nothing
            // is handed back to the caller of this method.
            requestSendMessage.execute("OAuth " + accessToken, "", new Callback<Boolean>() {
                @Override
                public void success(Boolean res, retrofit.client.Response response) {
                    // A null body is reported as a connection error by IsValidResponse and nothing
                    // is broadcast.
                    if(IsValidResponse(res, response)){
                        final Intent intent = new Intent("com.zenmelio.GetAvaiableForCoffeeStatus");
                        // The Boolean availability returned by the server is the extra, stored
                        // under the same string as the action name.
                        intent.putExtra("com.zenmelio.GetAvaiableForCoffeeStatus", res);
                        Utilities.sendResponse(intent);

                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Passing false means a 401 is not routed to the unauthorized message; it
                    // falls through to the generic non-200 handling instead.
                    IsValidResponse(retrofitError, false);
                }
            });
        }
    }



    /**
     * The page number travels as a multipart form part, and its range and starting index are
     * decided by the server.
     */
    private interface RequestGetListPaged {
        @Multipart
        @POST("/GetListPagedAux")
        void execute(@Header("Authorization") String authorization, @Part("page") int page, Callback<APIResponses.ProfilesForDatingSmallResponse> resp); }

    public void GetListPaged(String accessToken, final int page) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
        } else {
            RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Dates");

            RequestGetListPaged request = clientProfile.create(RequestGetListPaged.class);
            request.execute("OAuth " + accessToken, page, new Callback<APIResponses.ProfilesForDatingSmallResponse>() {
                @Override
                public void success(APIResponses.ProfilesForDatingSmallResponse res, Response response) {
                    if (IsValidResponse(res, response)) {
                        final Intent intent = new Intent("com.zenmelio.GetAvaiableForCoffee");
                        // The whole paged response object is attached, so its type has to be one
                        // that putExtra accepts, such as Serializable or Parcelable.
                        intent.putExtra("com.zenmelio.GetAvaiableForCoffee", res);
                        Utilities.sendResponse(intent);

                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    IsValidResponse(retrofitError, false);
                }
            });
        }
    }


    private interface RequestSendInvitation {
        @Multipart
        @POST("/InviteToCoffee")
        void execute(@Header("Authorization") String authorization, @Part("targetProfileId") String targetProfileId, Callback<Boolean> resp); }

    public void SendInvitation(String accessToken, String targetProfileId)
    {
        if(!ApplicationController.HasInternetConnection()){
            ApplicationController.NoInternetConection();
        } else {
            RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Dates");

            RequestSendInvitation requestSendMessage = clientProfile.create(RequestSendInvitation.class);
            requestSendMessage.execute("OAuth " + accessToken, targetProfileId, new Callback<Boolean>() {
                @Override
                public void success(Boolean res, retrofit.client.Response response) {
                    if(IsValidResponse(res, response)){
                        // The Boolean result is broadcast with the same action and extra key that
                        // GetListPaged uses for its page response.
                        final Intent intent = new Intent("com.zenmelio.GetAvaiableForCoffee");
                        intent.putExtra("com.zenmelio.GetAvaiableForCoffee", res);
                        Utilities.sendResponse(intent);

                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    IsValidResponse(retrofitError, false);
                }
            });
        }
    }


}
