/*
 * Holds the response checks shared by the Retrofit repositories. One overload runs in success
 * callbacks: it turns a null body into a connection-error broadcast and returns whether the caller
 * may go on. The other runs in failure callbacks and maps the HTTP status to a broadcast intent or
 * a published message. Neither overload throws for a bad response, and reporting is their only
 * effect.
 */
package com.zenmelio.repository;

import android.content.Intent;
import android.text.TextUtils;

import com.zenmelio.ApplicationController;
import com.zenmelio.utils.Utilities;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class BaseRepository {
    public static final int Timeout = 20000;

    /**
     * Returns false only for a null body; any non-null object counts as valid, whatever its
     * contents.
     */
    protected  boolean IsValidResponse(Object res, Response response)
    {

        if (res == null)
        {
            String uri = !TextUtils.isEmpty(response.getUrl()) ? response.getUrl() : "";
            String reason = !TextUtils.isEmpty(response.getReason()) ? response.getReason() : "";

            final Intent intent = new Intent("com.zenmelio.ConnectionErrorMessage");
            // The URL and reason are placed between XOX markers, and missing values become empty
            // strings, so the text never contains "null".
            intent.putExtra("Message", "Invalid response: XOX" + uri +
                    "XOX" + reason + "XOX");

            Utilities.sendResponse(intent);

            return false;
        }

        return true;
    }

    /**
     * The checks run in a fixed order: 500 first, then 401 only when shouldBeAuthorized is set,
     * then 409, then 0, then any other non-200, and last a 200 whose error still carries a
     * message. For example, a 401 with shouldBeAuthorized false skips the second branch and is
     * published through the non-200 branch. When there is no server response, the synthesized
     * status 500 sends the error's URL and message as a connection error.
     */
    protected  void IsValidResponse(RetrofitError error, boolean shouldBeAuthorized)
    {
        // Without a server response, treat the failure as a 500 built from the error itself
        Response response = error.getResponse() != null
            ? error.getResponse()
            : new Response(error != null && error.getUrl() != null
            ? error.getUrl()
            : "", 500
            , error != null && error.getMessage() != null
            ? error.getMessage()
            : "", new ArrayList<Header>(), null);

        if (response.getStatus() == 500) {
            String uri = !TextUtils.isEmpty(response.getUrl()) ? response.getUrl() : "";
            String reason = !TextUtils.isEmpty(response.getReason()) ? response.getReason() : "";

            final Intent intent = new Intent("com.zenmelio.ConnectionErrorMessage");
            intent.putExtra("Message", "Invalid response: XOX" + uri +
                "XOX" + reason + "XOX");

            Utilities.sendResponse(intent);

        } else if(response.getStatus() == 401 && shouldBeAuthorized) {

            final Intent intent = new Intent("com.zenmelio.UnauthorizedMessage");
            intent.putExtra("Message", "Unauthorized");

            Utilities.sendResponse(intent);

        } else if(response.getStatus() == 409) {

            final Intent intent = new Intent("com.zenmelio.NeedsToUpdateAppMessage");
            // The server's reason phrase is appended to the text shown.
            intent.putExtra("Message", "You need to update your app " + response.getReason());

            Utilities.sendResponse(intent);

        } else if(response.getStatus() == 0) {

            final Intent intent = new Intent("com.zenmelio.ConnectionErrorMessage");
            intent.putExtra("Message", "Error connection Server - Timeout XOX XOX XOX");

            Utilities.sendResponse(intent);

        } else if(response.getStatus() != 200)
        {
            String uri = !TextUtils.isEmpty(response.getUrl()) ? response.getUrl() : "";
            String reason = !TextUtils.isEmpty(response.getReason()) ? response.getReason() : "";
            // Non-200 statuses not matched above are published through the application controller
            // rather than broadcast.
            ApplicationController.PublishMessage("Invalid response: XOX" + uri +
                    "XOX" + reason + "XOX");

        } else if(!TextUtils.isEmpty(error.getMessage()))
        {
            String uri = !TextUtils.isEmpty(response.getUrl()) ? response.getUrl() : "";
            // This branch is reached only for status 200, so a failure with a successful status is
            // still reported when the error has a message.
            ApplicationController.PublishMessage("Invalid response: XOX" + uri +
                    "XOX" + (!TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "")  + "XOX");

        }


    }
}
