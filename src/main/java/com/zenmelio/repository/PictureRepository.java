/*
 * Uploads picture bytes, lists a profile's pictures and deletes pictures over multipart POST
 * requests, then reports results as broadcast intents. Pictures_Upload sends the bytes straight to
 * the API. PictureUploadAmazon runs a chain of three requests: AmazonUploadGetSignature fetches a
 * signature, then sends the bytes to the upload host, then SavePictureAmazonMeta records the
 * result. Each step starts the next one only from inside its success callback, so the order is
 * fixed and a failure stops the chain. Each public method first checks connectivity and returns
 * silently when there is none. Every request builds its own RestAdapter and Retrofit interface.
 */
package com.zenmelio.repository;

import android.content.Intent;

import com.zenmelio.ApplicationController;
import com.zenmelio.interfaces.repositories.IPictureRepository;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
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
import retrofit.mime.TypedByteArray;

public class PictureRepository extends BaseRepository implements IPictureRepository {

    /**
     * Lazily created shared instance. It is returned by getInstance and set only on the first
     * call.
     */
    private static PictureRepository instance;

    public static PictureRepository getInstance() {
        if (instance == null) {
            instance = new PictureRepository();
        }

        return instance;
    }

    /**
     * Uploads the image as the multipart part "file" together with profileId, type and isPrivate.
     * withAuth decides whether an Authorization header is sent. On a valid response with type 2
     * and Success() true, the picture is saved as the profile picture before the broadcast.
     * Otherwise PictureID() is broadcast right away.
     */
    @Override
    public void Pictures_Upload(final String accessToken, final String profileId, final byte[] image, final int type, final boolean isPrivate, final boolean withAuth) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        // The endpoint is read from GlobalConfig on every call, so a changed API URI takes effect
        // on the next upload.
        RestAdapter clientPicture = new RestAdapter.Builder()
                .setEndpoint(GlobalConfig.APIUri() + "/Picture")
                .build();

        final RequestPictureUpload requestPictureUpload = clientPicture.create(RequestPictureUpload.class);

        // Both branches send the same parts and handle success the same way. They differ only in
        // the "OAuth " Authorization header and the flag passed to IsValidResponse on failure
        // (true here, false below).
        if (withAuth) {
            // Overriding fileName gives the multipart part a file name. TypedByteArray leaves the
            // name null by default, and without it the bytes would go out as a plain part rather
            // than a file.
            requestPictureUpload.executeWithOAuth("OAuth " + accessToken, new TypedByteArray("image/*", image) {
                @Override
                public String fileName() {
                    return "file";
                }
            }, profileId, String.valueOf(type), isPrivate, new Callback<APIResponses.PictureUploadResponse>() {

                @Override
                public void success(APIResponses.PictureUploadResponse result, Response response) {
                    if (IsValidResponse(result, response)) {
                        // type 2 with a successful result takes a second request. The
                        // PictureUploadMessage broadcast is then sent from
                        // updateClientProfilePicture's callback rather than here. Any other type,
                        // or a result without Success(), broadcasts at once.
                        if (type == 2 && result.Success()) {
                            updateClientProfilePicture(accessToken, result.PictureID());
                        } else {
                            // The broadcast carries PictureID() even when Success() is false for
                            // type 2.
                            Utilities.sendResponse(new Intent("com.zenmelio.PictureUploadMessage").putExtra("com.zenmelio.PictureUploadMessage", result.PictureID()));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    IsValidResponse(error, true);
                }
            });
        } else {
            // This path has no Authorization header. The access token is still used if type 2
            // triggers updateClientProfilePicture, which always sends it.
            requestPictureUpload.execute(new TypedByteArray("image/*", image) {
                @Override
                public String fileName() {
                    return "file";
                }
            }, profileId, String.valueOf(type), isPrivate, new Callback<APIResponses.PictureUploadResponse>() {

                @Override
                public void success(APIResponses.PictureUploadResponse result, Response response) {
                    if (IsValidResponse(result, response)) {
                        if (type == 2 && result.Success()) {
                            updateClientProfilePicture(accessToken, result.PictureID());
                        } else {
                            Utilities.sendResponse(new Intent("com.zenmelio.PictureUploadMessage").putExtra("com.zenmelio.PictureUploadMessage", result.PictureID()));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    IsValidResponse(error, false);
                }
            });
        }
    }

    /**
     * Posts pictureID to /Profile/AuthenticationPictureSave with the token. It is reached only
     * from Pictures_Upload's success callbacks, and it does not check connectivity itself.
     */
    private void updateClientProfilePicture(String accessToken, final String pictureID) {
        RestAdapter clientProfile = new RestAdapter.Builder()
                .setEndpoint(GlobalConfig.APIUri() + "/Profile")
                .build();

        final RequestProfilePictureSave requestProfilePictureSave = clientProfile.create(RequestProfilePictureSave.class);
        requestProfilePictureSave.executeWithOAuth("OAuth " + accessToken, pictureID, new Callback<APIResponses.APIResponse>() {

            @Override
            public void success(APIResponses.APIResponse result, Response response) {
                if (IsValidResponse(result, response)) {
                    // Uses the same action and extra key as the upload broadcasts, so receivers
                    // get a picture id whichever path finished the upload.
                    Utilities.sendResponse(new Intent("com.zenmelio.PictureUploadMessage").putExtra("com.zenmelio.PictureUploadMessage", pictureID));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                IsValidResponse(error, true);
            }
        });
    }

    /**
     * Posts profileId, page and isPrivate with the token. On a valid response the optional
     * callback runs first, and then the PicturesResponse is broadcast as
     * "com.zenmelio.GetPictures".
     */
    @Override
    public void GetPictures(final String accessToken, final String profileId, final boolean isPrivate, final int page, final int count, final Action callback) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        RestAdapter clientProfile = new RestAdapter.Builder()
                .setEndpoint(GlobalConfig.APIUri() + "/Picture")
                .build();

        final RequestGetPictures requestGetPictures = clientProfile.create(RequestGetPictures.class);
        requestGetPictures.execute("OAuth " + accessToken, profileId, page, isPrivate, new Callback<APIResponses.PicturesResponse>() {

            @Override
            public void success(APIResponses.PicturesResponse result, Response response) {
                if (IsValidResponse(result, response)) {
                    // A null callback is allowed. The broadcast below is then the only way to
                    // deliver the result.
                    if (callback != null) {
                        callback.Invoke(result);
                    }

                    Utilities.sendResponse(new Intent("com.zenmelio.GetPictures").putExtra("com.zenmelio.GetPictures", result));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                IsValidResponse(error, false);
            }
        });
    }

    @Override
    public void Delete(final String accessToken, final String pictureId) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        // Unlike the other methods, the adapter comes from Utilities.getRestAdapterTimeSensitive
        // with the "/Picture" suffix.
        RestAdapter clientProfile = Utilities.getRestAdapterTimeSensitive("/Picture");
        final RequestDelete requestDelete = clientProfile.create(RequestDelete.class);
        requestDelete.execute("OAuth " + accessToken, pictureId, new Callback<APIResponses.PictureDeletedResponse>() {

            @Override
            public void success(APIResponses.PictureDeletedResponse result, Response response) {
                if (IsValidResponse(result, response)) {
                    // Broadcasts the whole PictureDeletedResponse, not just the id.
                    Utilities.sendResponse(new Intent("com.zenmelio.DeletePicture").putExtra("com.zenmelio.DeletePicture", result));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                IsValidResponse(error, false);
            }
        });
    }

    /**
     * Entry point of the three-step upload chain. After the connectivity check it hands all
     * arguments to AmazonUploadGetSignature unchanged.
     */
    @Override
    public void PictureUploadAmazon(String accessToken, byte[] image, int type, boolean isPrivate, boolean withAuth, int rotate, boolean isSignup) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        AmazonUploadGetSignature(accessToken, image, type, isPrivate, withAuth, rotate, isSignup);
    }

    /**
     * Step one asks the API for a signature. The "OAuth " token header is always sent, so withAuth
     * has no effect in this chain.
     */
    private void AmazonUploadGetSignature(final String accessToken, final byte[] image, final int type, final boolean isPrivate, final boolean withAuth, final int rotate, final boolean isSignup) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        RestAdapter clientPicture = new RestAdapter.Builder()
                .setEndpoint(GlobalConfig.APIUri() + "/Picture")
                .build();

        final RequestAmazonUploadGetSignature request = clientPicture.create(RequestAmazonUploadGetSignature.class);
        // The endpoint takes a multipart body, so an "empty" part with an empty string is sent as
        // the only part.
        request.execute("OAuth " + accessToken, "", new Callback<APIResponses.SignatureResponse>() {

            @Override
            public void success(final APIResponses.SignatureResponse signatureResponse, Response response) {
                if (IsValidResponse(signatureResponse, response)) {
                    // Step two goes to GlobalConfig.UploadUrl() rather than APIUri(), so it needs
                    // its own adapter. It sends no Authorization header and relies on the
                    // signature from step one.
                    RestAdapter clientPicture = new RestAdapter.Builder()
                            .setEndpoint(GlobalConfig.UploadUrl() + "/Upload")
                            .build();

                    final RequestPictureUploadAmazon request = clientPicture.create(RequestPictureUploadAmazon.class);
                    // The server's FileId minus ".jpg" becomes the pictureId part. For example,
                    // "abc.jpg" becomes "abc". replace removes every occurrence, not just a
                    // trailing one.
                    final String pictureId = signatureResponse.FileId().replace(".jpg", "");
                    request.execute(new TypedByteArray("image/*", image) {
                        @Override
                        public String fileName() {
                            return "file";
                        }
                    }, pictureId, signatureResponse.Signature(), rotate, isSignup, signatureResponse.ProfileId(), type, isPrivate, new Callback<APIResponses.AmazonUploadResponse>() {

                        @Override
                        public void success(APIResponses.AmazonUploadResponse result, Response response) {
                            if (IsValidResponse(result, response)) {
                                // Step three takes the id and the timing and size figures from the
                                // upload response's Data(), not from the locally derived
                                // pictureId.
                                SavePictureAmazonMeta(accessToken, result.Data().Id(), type, isPrivate, isSignup, result.Data().FileSize(), result.Data().CroppingTime(), result.Data().UploadTime(), result.Data().InstanceId(), result.Data().MachineType());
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
     * Step three posts the stored picture's metadata with the token. On a valid response it
     * broadcasts PictureUploadMessage with id, the same action Pictures_Upload uses. It checks
     * connectivity again because it runs later, from a callback.
     */
    private void SavePictureAmazonMeta(final String accessToken, final String id, final int type, final boolean isPrivate, final boolean uploadFromSignup,
                                       final int fileSize, final int croppingTime, final int uploadTime, final String instanceId, final String machineType) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        RestAdapter clientPicture = new RestAdapter.Builder()
                .setEndpoint(GlobalConfig.APIUri() + "/Picture")
                .build();

        final RequestSavePictureAmazonMeta request = clientPicture.create(RequestSavePictureAmazonMeta.class);
        request.execute("OAuth " + accessToken, id, type, isPrivate, uploadFromSignup, fileSize, croppingTime, uploadTime, instanceId, machineType, new Callback<APIResponses.APIResponse>() {

            @Override
            public void success(APIResponses.APIResponse result, Response response) {
                if (IsValidResponse(result, response)) {
                    Utilities.sendResponse(new Intent("com.zenmelio.PictureUploadMessage").putExtra("com.zenmelio.PictureUploadMessage", id));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                IsValidResponse(error, false);
            }
        });
    }

    /**
     * Each interface method returns void and takes a Callback, so Retrofit runs the request
     * asynchronously and delivers the outcome to that callback. Paths are relative to the endpoint
     * of the adapter that creates the interface.
     */
    private interface RequestPictureUpload {
        /**
         * Both methods post to the same path. Only the Authorization header differs.
         */
        @Multipart
        @POST("/Upload")
        void executeWithOAuth(@Header("Authorization") String authentication, @Part("file") TypedByteArray fileContents, @Part("fKeyID") String FKeyID, @Part("type") String Type, @Part("isPrivate") boolean isPrivate, Callback<APIResponses.PictureUploadResponse> callback);

        @Multipart
        @POST("/Upload")
        void execute(@Part("file") TypedByteArray fileContents, @Part("fKeyID") String FKeyID, @Part("type") String type, @Part("isPrivate") boolean isPrivate, Callback<APIResponses.PictureUploadResponse> callback);
    }

    private interface RequestProfilePictureSave {
        @Multipart
        @POST("/AuthenticationPictureSave")
        void executeWithOAuth(@Header("Authorization") String authentication, @Part("pictureID") String pictureID, Callback<APIResponses.APIResponse> callback);
    }

    private interface RequestGetPictures {
        @Multipart
        @POST("/GetPictures")
        void execute(@Header("Authorization") String authentication, @Part("profileID") String profileID, @Part("page") int page, @Part("isPrivate") boolean isPrivate, Callback<APIResponses.PicturesResponse> callback);
    }

    private interface RequestDelete {
        @Multipart
        @POST("/Delete")
        void execute(@Header("Authorization") String authentication, @Part("pictureId") String pictureID, Callback<APIResponses.PictureDeletedResponse> callback);
    }

    private interface RequestAmazonUploadGetSignature {
        @Multipart
        @POST("/GetAmazonUploadPolicty")
        void execute(@Header("Authorization") String authentication, @Part("empty") String empty, Callback<APIResponses.SignatureResponse> callback);
    }

    /**
     * Posted to the upload host. rotate, type and isSignup pass straight through from
     * PictureUploadAmazon.
     */
    private interface RequestPictureUploadAmazon {
        @Multipart
        @POST("/AmazonFromApp")
        void execute(@Part("file") TypedByteArray fileContents, @Part("pictureId") String pictureId, @Part("signature") String signature, @Part("rotate") int rotate,
                     @Part("isSignup") boolean isSignup, @Part("profileId") String profileId, @Part("type") int type, @Part("isPrivate") boolean isPrivate, Callback<APIResponses.AmazonUploadResponse> callback);
    }

    private interface RequestSavePictureAmazonMeta {
        @Multipart
        @POST("/SavePictureAmazonMeta")
        void execute(@Header("Authorization") String authentication, @Part("id") String id, @Part("type") int type, @Part("isPrivate") boolean isPrivate,
                     @Part("uploadFromSignup") boolean uploadFromSignup, @Part("fileSize") int fileSize, @Part("croppingTime") int croppingTime, @Part("uploadTime") int uploadTime,
                     @Part("instanceId") String instanceId, @Part("machineType") String machineType, Callback<APIResponses.APIResponse> callback);
    }
}
