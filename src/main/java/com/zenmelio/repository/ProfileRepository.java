/*
 * Wraps the profile, account, rating and payment calls of a remote HTTP API, and keeps a locally
 * stored copy of the user profile as JSON. Most public methods check connectivity, build a
 * Retrofit RestAdapter for one base path, create one of the private interfaces declared at the
 * bottom, and fire an asynchronous multipart POST. The callback then forwards the result either to
 * a caller-supplied Action or as an Intent sent through Utilities.sendResponse. GetIdentity,
 * ReloadIdentity, SaveMobileLocation, SaveSearchCriteriaModel and StorePurchase share the database
 * through the static LockObject, which wraps each read and each delete-then-add. Instances come
 * only from getInstance, which wires the database, device-identifier and private-data singletons
 * once.
 */
package com.zenmelio.repository;

import android.content.Intent;
import android.text.TextUtils;

import com.zenmelio.ApplicationController;
import com.zenmelio.database.SQLiteDatabaseManager;
import com.zenmelio.interfaces.repositories.IDeviceUniqueIdentifierRepository;
import com.zenmelio.interfaces.repositories.IPrivateDataRepository;
import com.zenmelio.interfaces.repositories.IProfileRepository;
import com.zenmelio.interfaces.services.ISQLiteDatabase;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.PrivateData;
import com.zenmelio.model.Profile;
import com.zenmelio.model.ProfilePushNotificationInfo;
import com.zenmelio.model.SaveEditProfileRequest;
import com.zenmelio.model.Search;
import com.zenmelio.model.Signup;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Misc;
import com.zenmelio.utils.Utilities;
import com.google.gson.Gson;

import java.util.Date;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

/**
 * Every network method returns at once. When HasInternetConnection reports false, it calls
 * NoInternetConection and sends nothing, so neither its callback nor its Action ever runs.
 * Otherwise the result arrives later through the Retrofit callback. Success work happens only when
 * IsValidResponse accepts the body and raw response. Every failure is handed to IsValidResponse
 * with false and goes no further.
 */
public class ProfileRepository extends BaseRepository implements IProfileRepository {

    /**
     * Static, so every holder of the class shares one monitor. It guards each access this class
     * makes to the stored profile JSON and search-criteria JSON, including accesses made from
     * network callbacks.
     */
    private static final Object LockObject = new Object();

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static ProfileRepository instance;

    /**
     * Creates the repository on first call, and every later call returns that same object. As a
     * result, the three collaborator fields are looked up only once.
     */
    public static ProfileRepository getInstance() {
        if (instance == null) {
            instance = new ProfileRepository();
        }
        return instance;
    }

    /**
     * Source of the DB() handle whose profile JSON and search-criteria rows this class reads and
     * rewrites.
     */
    private ISQLiteDatabase _sqLiteDatabase;
    /**
     * Supplies the device id sent by UpdateLocation, SignUp, SignUpStep1, EnablePushNotifications
     * and DisablePushNotifications; each of them passes null to Get.
     */
    private IDeviceUniqueIdentifierRepository _deviceUniqueIdentifierRepository;
    /**
     * Written only by SignUpStep1, which stores the returned access token together with the
     * model's email.
     */
    private IPrivateDataRepository<PrivateData> _privateDataRepository;

    /**
     * Private, so instances come only from getInstance. It fetches each collaborator singleton
     * once and keeps it for the object's life.
     */
    private ProfileRepository() {
        _sqLiteDatabase = SQLiteDatabaseManager.getInstance();
        _deviceUniqueIdentifierRepository = DeviceUniqueIdentifierRepository.getInstance();
        _privateDataRepository = PrivateDataRepository.getInstance();
    }

    /**
     * Returns the stored profile parsed into a Profile.User, or null in two cases: nothing is
     * stored, or Gson throws while parsing. Only the database read happens under LockObject;
     * parsing runs outside it, so writers are not held up by the parse. On a parse error the
     * exception message is sent as a ConnectionErrorMessage Intent and null is still returned, so
     * callers must handle null in both cases.
     */
    @Override
    public Profile.User GetIdentity() {
        String jsonString;
        synchronized (LockObject) {
            jsonString = _sqLiteDatabase.DB().getUserProfileJson();
        }
        if (jsonString == null) {
            return null;
        }
        Profile.User user = null;
        try {
            user = new Gson().fromJson(jsonString, Profile.User.class);
        } catch (Exception e) {
            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.ConnectionErrorMessage")
                    .putExtra("com.zenmelio.ConnectionErrorMessage", e.getMessage() + "--" + e.getStackTrace()));
        }
        return user;
    }

    /**
     * Fetches the current profile from GetProfileIdentity through the time-sensitive adapter. On a
     * validated success it replaces the stored JSON and then sends ReloadIdentityMessage with no
     * extras, so listeners must call GetIdentity to read the new copy.
     */
    @Override
    public void ReloadIdentity(String accessToken) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestGetProfileIdentity service = restAdapter.create(RequestGetProfileIdentity.class);

        // The header value is the token after the literal OAuth and a space: for a token abc it is
        // OAuth abc. A null token becomes OAuth null through string concatenation. The true that
        // follows fills the empty part.
        service.execute(
                "OAuth " + accessToken,
                true,
                new Callback<APIResponses.ProfileIdentityResponse>() {
                    @Override
                    public void success(APIResponses.ProfileIdentityResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            // Delete and add run inside one synchronized block, so a GetIdentity
                            // read, which takes the same lock, cannot run between them. The row is
                            // keyed by the profile's ID and holds the whole Profile serialised
                            // back to JSON.
                            synchronized (LockObject) {
                                _sqLiteDatabase.DB().deleteUserProfileJson();
                                _sqLiteDatabase.DB().addUserProfileJson(m.Profile().ID(), new Gson().toJson(m.Profile()));
                            }

                            // Sent only after the lock is released and the new JSON has been
                            // written.
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.ReloadIdentityMessage"));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Sends an email address to CheckEmailIsInUse and hands the unboxed Boolean answer to action.
     * No Authorization header is sent. The adapter is built directly from GlobalConfig.APIUri
     * rather than through the time-sensitive helper. action has no null check here, so callers
     * must supply one.
     */
    @Override
    public void CheckEmailIsInUse(String email, final Action action) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        // The endpoint is the API root plus /Profile; Retrofit appends the interface's
        // /CheckEmailIsInUse path to it.
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestVeriyEmail service = profileEndpoint.create(RequestVeriyEmail.class);

        service.execute        (
                email,
                new Callback<Boolean>() {
                    @Override
                    public void success(Boolean m, Response response) {
                        if (IsValidResponse(m, response)) {
                            action.Invoke(m.booleanValue());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Sends the country code, location type and free-text query to GetPlaces and passes the
     * Places() list of the response to the locations Action, which must not be null. locationType
     * is sent before query, following the interface's parameter order rather than this method's.
     */
    @Override
    public void GetLocations(String countryCode, String query, int locationType, final Action locations) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        // This call uses the /Views base path, unlike the many methods here that use /Profile.
        RestAdapter getPlacesEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Views").build();
        RequestGetLocations service = getPlacesEndpoint.create(RequestGetLocations.class);

        service.execute(
                countryCode,
                locationType,
                query,
                new Callback<APIResponses.GetPlacesReponse>() {
                    @Override
                    public void success(APIResponses.GetPlacesReponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            locations.Invoke(m.Places());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Reports coordinates together with the device id to the /Account endpoint. On success it does
     * not read coordinates from the server body. Instead it builds a LocationUpdatedResponse from
     * the latitude and longitude passed in, marks it successful, and sends it as the extra of
     * LocationUpdatedMessage. For example, a call with 52.1 and 4.3 produces an Intent carrying
     * exactly 52.1 and 4.3.
     */
    @Override
    public void UpdateLocation(String accessToken, final double latitude, final double longitude) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        // Looked up on the calling thread before the request is built, then passed as the deviceId
        // part.
        String deviceID = _deviceUniqueIdentifierRepository.Get(null);

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Account").build();
        RequestUpdateLocation service = restAdapter.create(RequestUpdateLocation.class);

        service.execute(
                "OAuth " + accessToken,
                latitude,
                longitude,
                deviceID,
                new Callback<APIResponses.APIResponse>() {
                    @Override
                    public void success(APIResponses.APIResponse m, Response response) {
                        if (IsValidResponse(m, response)) {

                            // latitude and longitude are final parameters, so this anonymous
                            // callback can still read them after UpdateLocation has returned.
                            APIResponses.LocationUpdatedResponse locationUpdatedResponse = new APIResponses.LocationUpdatedResponse();
                            locationUpdatedResponse.setLatitude(latitude);
                            locationUpdatedResponse.setLongitude(longitude);
                            locationUpdatedResponse.setSuccess(true);

                            // putExtra accepts this object only because its type is Serializable
                            // or Parcelable. Receivers read it under a key equal to the action
                            // name.
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.LocationUpdatedMessage")
                                    .putExtra("com.zenmelio.LocationUpdatedMessage", locationUpdatedResponse));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Saves a chosen place, given by placeId and a location type, through SaveEditProfileLocation.
     * Unlike the coordinate overload, it sends no device id and neither stores nor broadcasts
     * anything. The optional action is invoked with no arguments after a validated success.
     */
    @Override
    public void UpdateLocation(String accessToken, int locationType, String placeId, final Action action) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestUpdateSaveLocation service = profileEndpoint.create(RequestUpdateSaveLocation.class);

        service.execute(
                "OAuth " + accessToken,
                locationType,
                placeId,
                new Callback<APIResponses.APIResponse>() {
                    @Override
                    public void success(APIResponses.APIResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            if (action != null)
                                action.Invoke();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Serialises the whole SaveEditProfileRequest with Gson and sends the JSON text as the single
     * edits part, so Gson decides which request fields travel. action is required and is invoked
     * with no arguments after a validated success. The stored profile JSON is not touched;
     * ReloadIdentity is what refreshes it.
     */
    @Override
    public void SaveEditProfile(String accessToken, SaveEditProfileRequest request, final Action action) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestSaveEditProfile service = profileEndpoint.create(RequestSaveEditProfile.class);

        service.execute(
                "OAuth " + accessToken,
                new Gson().toJson(request),
                new Callback<APIResponses.APIResponse>() {
                    @Override
                    public void success(APIResponses.APIResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            action.Invoke();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Sends the sign-up model as JSON to SignUpJson, together with the device id, the location
     * type and GlobalConfig.CurrentPlatform(), without an Authorization header. The SignupResponse
     * goes to action, which must not be null. Unlike SignUpStep1, nothing is written to the
     * private-data repository.
     */
    @Override
    public void SignUp(Signup.SignUpModel model, int locationType, final Action action) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestSignUp service = profileEndpoint.create(RequestSignUp.class);

        service.execute(
                new Gson().toJson(model),
                _deviceUniqueIdentifierRepository.Get(null),
                locationType,
                GlobalConfig.CurrentPlatform(),
                new Callback<APIResponses.SignupResponse>() {
                    @Override
                    public void success(APIResponses.SignupResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            action.Invoke(m);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Authorised counterpart of SignUp. It sends the model and location type with the OAuth header
     * and sends no device id or platform. It passes the SignupResponse to action, which must not
     * be null.
     */
    @Override
    public void SignUpAditionalInformation(String accessToken, Signup.SignUpModel model, int locationType, final Action action) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestSignUpAditionalInformation service = profileEndpoint.create(RequestSignUpAditionalInformation.class);

        service.execute(
                "OAuth " + accessToken,
                new Gson().toJson(model),
                locationType,
                new Callback<APIResponses.SignupResponse>() {
                    @Override
                    public void success(APIResponses.SignupResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            action.Invoke(m);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Updates the app-reported location inside the stored profile JSON without any network call.
     * It reads the JSON under LockObject, returns quietly if none is stored, edits the parsed
     * user, and writes it back in a second locked block. Unlike GetIdentity, a Gson parse failure
     * here is not caught and reaches the caller.
     */
    @Override
    public void SaveMobileLocation(double latitude, double longitude) {
        String jsonString;
        synchronized (LockObject) {
            jsonString = _sqLiteDatabase.DB().getUserProfileJson();
        }
        if (jsonString == null) {
            return;
        }
        Profile.User user = new Gson().fromJson(jsonString, Profile.User.class);
        // When no app location is stored yet, a new Location is attached and
        // LocationFromAppLastUpdated is left unchanged. Otherwise the existing object's
        // coordinates are overwritten and LocationFromAppLastUpdated is stamped with the current
        // time. Localization() must be non-null in the stored JSON, or this line throws.
        if (user.Localization().LocationFromApp() == null) {
            user.Localization().setLocationFromApp(new Profile.Location(latitude, longitude));
        } else {
            user.Localization().LocationFromApp().setLatitude(latitude);
            user.Localization().LocationFromApp().setLongitude(longitude);
            user.Localization().setLocationFromAppLastUpdated(new Date());
        }
        synchronized (LockObject) {
            // Delete and add share one lock, so a GetIdentity read cannot fall between them. The
            // row is keyed by the ID parsed from the JSON that was just read.
            _sqLiteDatabase.DB().deleteUserProfileJson();
            _sqLiteDatabase.DB().addUserProfileJson(user.ID(), new Gson().toJson(user));
        }

    }

    /**
     * Posts to InitCounts with only the OAuth header and sends the whole InitializeCountsResponse
     * as the extra of InitCountsMessage. There is no Action, so the counts reach callers only
     * through that Intent.
     */
    @Override
    public void InitCounts(String accessToken) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestInitCounts service = profileEndpoint.create(RequestInitCounts.class);

        service.execute(
                "OAuth " + accessToken,
                new Callback<APIResponses.InitializeCountsResponse>() {
                    @Override
                    public void success(APIResponses.InitializeCountsResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.InitCountsMessage")
                                    .putExtra("com.zenmelio.InitCountsMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Stores the given criteria model as JSON tagged with identityId, after first deleting the
     * existing search-criteria JSON. Both steps run in one locked block and in that order. No
     * network call is made.
     */
    @Override
    public void SaveSearchCriteriaModel(String identityId, Search.SearchCriteriaModel searchCriteriaModel) {
        synchronized (LockObject) {
            _sqLiteDatabase.DB().deleteSqlSearchCriteriaJson();
            _sqLiteDatabase.DB().addSqlSearchCriteria(identityId, new Gson().toJson(searchCriteriaModel));
        }

    }

    /**
     * Flattens the page number and every field of the criteria model into separate multipart parts
     * and posts them to GetProfilesCriteriaSearch. searchCriteriaModel must not be null, because
     * its accessors are called before the request is sent. On success the optional action receives
     * the ProfilesResponse first, and then the same object is sent as the extra of
     * ProfilesMessage.
     */
    @Override
    public void GetProfilesCriteriaSearch(String accessToken, Search.SearchCriteriaModel searchCriteriaModel, final int page, final Action action) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestGetProfilesCriteriaSearch service = profileEndpoint.create(RequestGetProfilesCriteriaSearch.class);

        // Arguments are matched to the interface by position, not by name, so this list must
        // follow the parameter order of RequestGetProfilesCriteriaSearch exactly. Swapping two
        // Integer accessors, such as MinHeight and MaxHeight, would still compile but send each
        // value under the other's part name.
        service.execute(
                "OAuth " + accessToken,
                page,
                searchCriteriaModel.Activity(),
                searchCriteriaModel.AgeFrom(),
                searchCriteriaModel.AgeTo(),
                searchCriteriaModel.CarOwner(),
                searchCriteriaModel.CountryCode(),
                searchCriteriaModel.Drinking(),
                searchCriteriaModel.Education(),
                searchCriteriaModel.Email(),
                searchCriteriaModel.Gender(),
                searchCriteriaModel.Id(),
                searchCriteriaModel.Latitude(),
                searchCriteriaModel.LocationSet(),
                searchCriteriaModel.Longitude(),
                searchCriteriaModel.MaxHeight(),
                searchCriteriaModel.MaxWeight(),
                searchCriteriaModel.MinHeight(),
                searchCriteriaModel.MinWeight(),
                searchCriteriaModel.Name(),
                searchCriteriaModel.SexualOrientation(),
                searchCriteriaModel.Smoking(),
                searchCriteriaModel.Sortby(),
                searchCriteriaModel.Zipcode(),
                searchCriteriaModel.DistanceRangeSelected(),
                searchCriteriaModel.DistUnit(),
                new Callback<APIResponses.ProfilesResponse>() {
                    @Override
                    public void success(APIResponses.ProfilesResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            if (action != null)
                                action.Invoke(m);
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.ProfilesMessage")
                                    .putExtra("com.zenmelio.ProfilesMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Fetches one page of a named profile list, sending the list name, the page number and
     * Misc.MembersPageSize as the count, so every page requested here has the same size. As with
     * the criteria search, the optional action runs before ProfileListMessage is sent with the
     * same ProfileListResponse.
     */
    @Override
    public void GetProfilesList(String accessToken, final String list, final int page, final Action action) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestGetProfilesList service = profileEndpoint.create(RequestGetProfilesList.class);

        service.execute(
                "OAuth " + accessToken,
                list,
                page,
                Misc.MembersPageSize,
                new Callback<APIResponses.ProfileListResponse>() {
                    @Override
                    public void success(APIResponses.ProfileListResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            if (action != null)
                                action.Invoke(m);
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.ProfileListMessage")
                                    .putExtra("com.zenmelio.ProfileListMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Fetches the disabled-notification settings and delivers the response only as the extra of
     * DisabledNotificationsMessage. The empty string fills the empty part, so the multipart body
     * carries one part.
     */
    @Override
    public void GetDisabledNotifications(String accessToken) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestGetDisabledNotifications service = profileEndpoint.create(RequestGetDisabledNotifications.class);

        service.execute(
                "OAuth " + accessToken,
                "",
                new Callback<APIResponses.DisabledNotificationsResponse>() {
                    @Override
                    public void success(APIResponses.DisabledNotificationsResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.DisabledNotificationsMessage")
                                    .putExtra("com.zenmelio.DisabledNotificationsMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Sends enumIdSwitch as the type part and broadcasts the Boolean returned by the server under
     * ToggleEmailNotificationMessage. Nothing about the toggled state is kept locally.
     */
    @Override
    public void ToggleEmailNotificationType(String accessToken, int enumIdSwitch) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestToggleEmailNotificationType service = profileEndpoint.create(RequestToggleEmailNotificationType.class);


        service.execute(
                "OAuth " + accessToken,
                enumIdSwitch,
                new Callback<Boolean>() {

                    @Override
                    public void success(Boolean booleanResponse, Response response) {
                        if (IsValidResponse(booleanResponse, response)) {


                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.ToggleEmailNotificationMessage")
                                    .putExtra("com.zenmelio.ToggleEmailNotificationMessage", booleanResponse));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Push counterpart of ToggleEmailNotificationType. It uses the same type part and Boolean
     * result, posts to TogglePushNotificationType, and broadcasts as
     * TogglePushNotificationMessage.
     */
    @Override
    public void TogglePushNotificationType(String accessToken, int enumIdSwitch) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestTogglePushNotificationType service = profileEndpoint.create(RequestTogglePushNotificationType.class);

        service.execute(
                "OAuth " + accessToken,
                enumIdSwitch,
                new Callback<Boolean>() {

                    @Override
                    public void success(Boolean booleanResponse, Response response) {
                        if (IsValidResponse(booleanResponse, response)) {


                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.TogglePushNotificationMessage")
                                    .putExtra("com.zenmelio.TogglePushNotificationMessage", booleanResponse));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Loads one profile by id through the time-sensitive adapter, passing slaveOk through
     * unchanged as its own part, and broadcasts the ProfileUserResponse as GetProfileMessage. The
     * result is never written to the stored identity JSON.
     */
    @Override
    public void GetProfile(String accessToken, String profileId, boolean slaveOk) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestGetProfile service = restAdapter.create(RequestGetProfile.class);

        service.execute(
                "OAuth " + accessToken,
                profileId,
                slaveOk,
                new Callback<APIResponses.ProfileUserResponse>() {
                    @Override
                    public void success(APIResponses.ProfileUserResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.GetProfileMessage")
                                    .putExtra("com.zenmelio.GetProfileMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Posts the target profile id and blinkId to SendBlink and broadcasts the BlinkSendMessage
     * response under SendBlinkMessage.
     */
    @Override
    public void SendBlink(String accessToken, String profileId, int blinkId) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestSendBlink service = restAdapter.create(RequestSendBlink.class);

        service.execute("OAuth " + accessToken, profileId, blinkId,
                new Callback<APIResponses.BlinkSendMessage>() {
                    @Override
                    public void success(APIResponses.BlinkSendMessage m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.SendBlinkMessage")
                                    .putExtra("com.zenmelio.SendBlinkMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Sends a picture id to AuthenticationPictureSave. The broadcast action is
     * SendProfileVerificationMessage, which does not follow the method's name, so receivers must
     * listen for that exact string.
     */
    @Override
    public void ProfileAuthenticationPictureSave(String accessToken, String pictureId) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestProfileAuthenticationPictureSave service = restAdapter.create(RequestProfileAuthenticationPictureSave.class);

        service.execute("OAuth " + accessToken, pictureId,
                new Callback<APIResponses.ProfileAuthenticationPictureResponse>() {
                    @Override
                    public void success(APIResponses.ProfileAuthenticationPictureResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.SendProfileVerificationMessage")
                                    .putExtra("com.zenmelio.SendProfileVerificationMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Posts the profile id to ToggleFavorite and broadcasts the ToggleFavoriteResponse. The
     * resulting state is known only from that response, since nothing is stored locally.
     */
    @Override
    public void ToggleFavorite(String accessToken, String profileId) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestToggleFavorite service = restAdapter.create(RequestToggleFavorite.class);

        service.execute("OAuth " + accessToken, profileId,
                new Callback<APIResponses.ToggleFavoriteResponse>() {
                    @Override
                    public void success(APIResponses.ToggleFavoriteResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.ToggleFavoriteMessage")
                                    .putExtra("com.zenmelio.ToggleFavoriteMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Follows the ToggleFavorite pattern for private-photo access. The profile id goes out, and
     * the ToggleAccessToPrivatePhotosResponse comes back as ToggleAccessToPrivatePhotosMessage.
     */
    @Override
    public void ToggleAccessToPrivatePhotos(String accessToken, String profileId) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestToggleAccessToPrivatePhotos service = restAdapter.create(RequestToggleAccessToPrivatePhotos.class);

        service.execute("OAuth " + accessToken, profileId,
                new Callback<APIResponses.ToggleAccessToPrivatePhotosResponse>() {
                    @Override
                    public void success(APIResponses.ToggleAccessToPrivatePhotosResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.ToggleAccessToPrivatePhotosMessage")
                                    .putExtra("com.zenmelio.ToggleAccessToPrivatePhotosMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Queries one profile id; the IsFavoriteResponse is delivered only through IsFavoriteMessage.
     */
    @Override
    public void IsFavorite(String accessToken, String profileId) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestIsFavorite service = restAdapter.create(RequestIsFavorite.class);

        service.execute("OAuth " + accessToken, profileId,
                new Callback<APIResponses.IsFavoriteResponse>() {
                    @Override
                    public void success(APIResponses.IsFavoriteResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.IsFavoriteMessage")
                                    .putExtra("com.zenmelio.IsFavoriteMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Posts deviceType and the serialised ProfilePushNotificationInfo to EnablePushNotifications.
     * The caller's info object is modified in place: its device id is overwritten with the
     * repository's value, so any id the caller set is replaced, and the change stays visible to
     * the caller afterwards.
     */
    @Override
    public void EnablePushNotifications(String accessToken, int deviceType, ProfilePushNotificationInfo profilePushNotificationInfo) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        // Must run before the toJson call below. Otherwise the JSON would carry whatever device id
        // the object held before.
        profilePushNotificationInfo.setDeviceId(_deviceUniqueIdentifierRepository.Get(null));
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestEnablePushNotifications service = restAdapter.create(RequestEnablePushNotifications.class);

        service.execute("OAuth " + accessToken, deviceType, new Gson().toJson(profilePushNotificationInfo),
                new Callback<Response>() {
                    // The callback takes the raw Retrofit Response, so no body is parsed. After a
                    // validated success, the Intent carries the constant true rather than anything
                    // from the server.
                    @Override
                    public void success(Response m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.EnablePushNotificationsMessage")
                                    .putExtra("com.zenmelio.EnablePushNotificationsMessage", true));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Sends only the repository's device id in the deviceId part. Like EnablePushNotifications, it
     * reads no body and broadcasts a constant true after a validated success.
     */
    @Override
    public void DisablePushNotifications(String accessToken) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestDisablePushNotifications service = restAdapter.create(RequestDisablePushNotifications.class);

        service.execute("OAuth " + accessToken,
                _deviceUniqueIdentifierRepository.Get(null),
                new Callback<Response>() {
                    @Override
                    public void success(Response m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.DisablePushNotificationsMessage")
                                    .putExtra("com.zenmelio.DisablePushNotificationsMessage", true));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Posts to GetApplicantsNew with an empty string in the empty part, and broadcasts the
     * ApplicantsNewResponse as GetApplicantsMessage.
     */
    @Override
    public void GetApplicants(String accessToken) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Profile");
        RequestGetApplicantsNew service = restAdapter.create(RequestGetApplicantsNew.class);

        service.execute("OAuth " + accessToken, "",
                new Callback<APIResponses.ApplicantsNewResponse>() {
                    @Override
                    public void success(APIResponses.ApplicantsNewResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.GetApplicantsMessage")
                                    .putExtra("com.zenmelio.GetApplicantsMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Uses the /Rating base path rather than /Profile. The score is sent as given, with no range
     * check in this method, and the RatingGiveScoreResponse is broadcast as GiveScoreMessage.
     */
    @Override
    public void GiveScore(String accessToken, String profileID, int score) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Rating");
        RequestGiveScore service = restAdapter.create(RequestGiveScore.class);

        service.execute("OAuth " + accessToken, profileID, score,
                new Callback<APIResponses.RatingGiveScoreResponse>() {
                    @Override
                    public void success(APIResponses.RatingGiveScoreResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.GiveScoreMessage")
                                    .putExtra("com.zenmelio.GiveScoreMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Also goes under /Rating. It sends the profile id, the numeric reason and the free-text
     * details, each passed through without any check here, and broadcasts the
     * ReportProfileResponse.
     */
    @Override
    public void ReportProfile(String accessToken, String profileID, int reason, String details) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter restAdapter = Utilities.getRestAdapterTimeSensitive("/Rating");
        RequestReportProfile service = restAdapter.create(RequestReportProfile.class);

        service.execute("OAuth " + accessToken, profileID, reason, details,
                new Callback<APIResponses.ReportProfileResponse>() {
                    @Override
                    public void success(APIResponses.ReportProfileResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            com.zenmelio.utils.Utilities.sendResponse(new Intent("com.zenmelio.ReportProfileMessage")
                                    .putExtra("com.zenmelio.ReportProfileMessage", m));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Posts the step-one model as JSON with the device id and platform, without an Authorization
     * header. On a validated success it stores the returned access token with the model's email in
     * the private-data repository, and only then invokes the optional action. model is final so
     * the callback can read its email after this method returns.
     */
    @Override
    public void SignUpStep1(final Signup.SignUpStep1Model model, final Action action) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestSignUpStep1 service = profileEndpoint.create(RequestSignUpStep1.class);

        service.execute(
                new Gson().toJson(model),
                _deviceUniqueIdentifierRepository.Get(null),
                GlobalConfig.CurrentPlatform(),
                new Callback<APIResponses.SignupResponse>() {
                    @Override
                    public void success(APIResponses.SignupResponse m, Response response) {
                        if (IsValidResponse(m, response)) {

                            // Remove runs before Add, so whatever Remove clears with these null
                            // arguments is gone before the new token and email are stored.
                            PrivateData privateData = new PrivateData(m.AccessToken(), model.Email());
                            _privateDataRepository.Remove(null, null);
                            _privateDataRepository.Add(privateData);

                            if (action != null)
                                action.Invoke(m);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Records a store purchase through the /Payment endpoint, sending the purchase data, its
     * signature and a price string. When the response reports success, its identity replaces the
     * stored profile JSON and the action receives true and an empty string. When it reports
     * failure, the action receives false and the server message, and the stored profile is left
     * alone. price must not be null, because replace is called on it.
     */
    @Override
    public void StorePurchase(String accessToken, String data, String signature, String price, final Action action) {
        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }

        // Each occurrence of the escaped character is replaced by a space before sending; a price
        // without it is sent unchanged.
        price = price.replace("\u0160", " ");
        // TextUtils.isEmpty is true for both null and a zero-length string, so either is sent as
        // the fixed literal testSignature.
        signature = TextUtils.isEmpty(signature) ? "testSignature" : signature;

        RestAdapter restAdapter = com.zenmelio.utils.Utilities.getRestAdapterTimeSensitive("/Payment");
        RequestStorePurchase service = restAdapter.create(RequestStorePurchase.class);

        service.execute("OAuth " + accessToken, data, signature, price,
                new Callback<APIResponses.RecordTransactionFromGooglePlayStoreResponse>() {
                    @Override
                    public void success(APIResponses.RecordTransactionFromGooglePlayStoreResponse m, Response response) {
                        if (IsValidResponse(m, response)) {
                            // The Success flag inside the body, not the HTTP outcome, chooses
                            // between storing the identity and reporting the message.
                            if (m.Success()) {
                                synchronized (LockObject) {
                                    _sqLiteDatabase.DB().deleteUserProfileJson();
                                    // The identity's ID is turned into text with toString for the
                                    // key. The whole identity becomes the new stored JSON under
                                    // the same lock GetIdentity uses, so later GetIdentity calls
                                    // return it.
                                    _sqLiteDatabase.DB().addUserProfileJson(m.Identity().ID().toString(), new Gson().toJson(m.Identity()));
                                }
                                if (action != null) {
                                    action.Invoke(true, "");
                                }
                            } else {
                                if (action != null) {
                                    action.Invoke(false,m.Message());
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Checks a promo code without an Authorization header and passes the unboxed Boolean to
     * action, which must not be null. It has the same shape as CheckEmailIsInUse.
     */
    @Override
    public void CheckPromoCode(String promoCode, final Action action) {

        if (!ApplicationController.HasInternetConnection()) {
            ApplicationController.NoInternetConection();
            return;
        }
        RestAdapter profileEndpoint = new RestAdapter.Builder().setEndpoint(GlobalConfig.APIUri() + "/Profile").build();
        RequestCheckPromoCode service = profileEndpoint.create(RequestCheckPromoCode.class);

        service.execute(
                promoCode,
                new Callback<Boolean>() {
                    @Override
                    public void success(Boolean m, Response response) {
                        if (IsValidResponse(m, response)) {
                            action.Invoke(m.booleanValue());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        IsValidResponse(error, false);
                    }
                });

    }

    /**
     * Retrofit interface for the email check: one email part and no header. The method returns
     * void and takes a Callback, so Retrofit runs it asynchronously and reports through that
     * callback.
     */
    private interface RequestVeriyEmail {
        @Multipart
        @POST("/CheckEmailIsInUse")
        void execute(
                @Part("email") String email,
                Callback<Boolean> callback
        );
    }

    /**
     * Part order here is countryCode, locationType, query, and GetLocations passes its arguments
     * in that order.
     */
    private interface RequestGetLocations {
        @Multipart
        @POST("/GetPlaces")
        void execute(
                @Part(value = "countryCode") String countryCode,
                @Part(value = "locationType") int locationType,
                @Part(value = "query") String query,
                Callback<APIResponses.GetPlacesReponse> callback
        );
    }

    /**
     * Coordinates are primitive doubles, so both parts always carry a value. The path is relative
     * to the /Account endpoint set in UpdateLocation.
     */
    private interface RequestUpdateLocation {
        @Multipart
        @POST("/UpdateMobileLocation")
        void execute(
                @Header("Authorization") String auth,
                @Part("latitude") double latitude,
                @Part("longitude") double longitude,
                @Part("deviceId") String deviceId,
                Callback<APIResponses.APIResponse> callback
        );
    }

    /**
     * The part names location_type and PlaceId are spelled differently from the locationType used
     * by the sign-up interfaces. Each is sent exactly as written.
     */
    private interface RequestUpdateSaveLocation {
        @Multipart
        @POST("/SaveEditProfileLocation")
        void execute(
                @Header("Authorization") String auth,
                @Part("location_type") int locationType,
                @Part("PlaceId") String placeId,
                Callback<APIResponses.APIResponse> callback
        );
    }

    /**
     * The whole edit request travels as JSON text in the single edits part.
     */
    private interface RequestSaveEditProfile {
        @Multipart
        @POST("/SaveEditProfileJson")
        void execute(
                @Header("Authorization") String auth,
                @Part("edits") String request,
                Callback<APIResponses.APIResponse> callback
        );
    }

    /**
     * Four parts and no header. platform is filled from GlobalConfig.CurrentPlatform() by SignUp.
     */
    private interface RequestSignUp {
        @Multipart
        @POST("/SignUpJson")
        void execute(
                @Part("request") String request,
                @Part("deviceId") String deviceId,
                @Part("locationType") int locationType,
                @Part("platform") int platform,
                Callback<APIResponses.SignupResponse> callback
        );
    }

    /**
     * Same parts as RequestSignUp, minus locationType.
     */
    private interface RequestSignUpStep1 {
        @Multipart
        @POST("/SignUpJsonStep1")
        void execute(
                @Part("request") String request,
                @Part("deviceId") String deviceId,
                @Part("platform") int platform,
                Callback<APIResponses.SignupResponse> callback
        );
    }

    /**
     * All three purchase values are strings. The path is relative to the /Payment endpoint used by
     * StorePurchase.
     */
    private interface RequestStorePurchase {
        @Multipart
        @POST("/RecordTransactionFromGooglePlayStore")
        void execute(
                @Header("Authorization") String auth,
                @Part("data") String data,
                @Part("signature") String signature,
                @Part("price") String price,
                Callback<APIResponses.RecordTransactionFromGooglePlayStoreResponse> callback
        );
    }

    /**
     * The one sign-up interface that takes the Authorization header. It carries no device id or
     * platform part.
     */
    private interface RequestSignUpAditionalInformation {
        @Multipart
        @POST("/SignUpAditionalInformationJson")
        void execute(
                @Header("Authorization") String auth,
                @Part("request") String request,
                @Part("locationType") int locationType,
                Callback<APIResponses.SignupResponse> callback
        );
    }

    private interface RequestInitCounts {
        @POST("/InitCounts")
        void execute(
                @Header("Authorization") String auth,
                Callback<APIResponses.InitializeCountsResponse> callback
        );
    }

    /**
     * Mixes primitives and boxed types. page, activity, gender, latitude, locationSet, longitude,
     * sortby and distUnit are primitives and always need a value at the call, while the Integer,
     * Boolean and String parts take object values. The call site passes arguments by position, so
     * this order decides which accessor fills which part.
     */
    private interface RequestGetProfilesCriteriaSearch {
        @Multipart
        @POST("/GetProfilesCriteriaSearch")
        void execute(
                @Header("Authorization") String auth,
                @Part("page") int page,
                @Part("activity") int activity,
                @Part("ageFrom") Integer ageFrom,
                @Part("ageTo") Integer ageTo,
                @Part("carOwner") Boolean carOwner,
                @Part("countryCode") String countryCode,
                @Part("drinking") Integer drinking,
                @Part("education") Integer education,
                @Part("email") String email,
                @Part("gender") int gender,
                @Part("id") String id,
                @Part("latitude") double latitude,
                @Part("locationSet") boolean locationSet,
                @Part("longitude") double longitude,
                @Part("maxHeight") Integer maxHeight,
                @Part("maxWeight") Integer maxWeight,
                @Part("minHeight") Integer minHeight,
                @Part("minWeight") Integer minWeight,
                @Part("name") String name,
                @Part("sexualOrientation") Integer sexualOrientation,
                @Part("smoking") Integer smoking,
                @Part("sortby") int sortby,
                @Part("zipcode") String zipcode,
                @Part("distanceRangeSelected") Integer distanceRangeSelected,
                @Part("distUnit") int distUnit,
                Callback<APIResponses.ProfilesResponse> callback
        );
    }

    /**
     * count is filled from Misc.MembersPageSize by GetProfilesList, never by its callers.
     */
    private interface RequestGetProfilesList {
        @Multipart
        @POST("/GetProfilesList")
        void execute(
                @Header("Authorization") String auth,
                @Part("list") String list,
                @Part("page") int page,
                @Part("count") int count,
                Callback<APIResponses.ProfileListResponse> callback
        );
    }

    /**
     * The empty part receives an empty string from GetDisabledNotifications, which gives the
     * multipart body one part.
     */
    private interface RequestGetDisabledNotifications {
        @Multipart
        @POST("/GetDisabledNotifications")
        void execute(
                @Header("Authorization") String auth,
                @Part("empty") String empty,
                Callback<APIResponses.DisabledNotificationsResponse> callback
        );
    }


    /**
     * Here the empty part is a boolean, and ReloadIdentity passes true.
     */
    private interface RequestGetProfileIdentity {
        @Multipart
        @POST("/GetProfileIdentity")
        void execute(
                @Header("Authorization") String auth,
                @Part("empty") boolean empty,
                Callback<APIResponses.ProfileIdentityResponse> callback
        );
    }

    /**
     * type carries the enumIdSwitch value, and the answer is a bare Boolean.
     */
    private interface RequestToggleEmailNotificationType {
        @Multipart
        @POST("/ToggleEmailNotificationType")
        void execute(
                @Header("Authorization") String auth,
                @Part("type") int type,
                Callback<Boolean> callback
        );
    }

    /**
     * Same shape as the email toggle interface, on the TogglePushNotificationType path.
     */
    private interface RequestTogglePushNotificationType {
        @Multipart
        @POST("/TogglePushNotificationType")
        void execute(
                @Header("Authorization") String auth,
                @Part("type") int type,
                Callback<Boolean> callback
        );
    }

    /**
     * slaveOk travels as its own boolean part next to the profile id.
     */
    private interface RequestGetProfile {
        @Multipart
        @POST("/GetProfile")
        void execute(
                @Header("Authorization") String auth,
                @Part("id") String id,
                @Part("slaveOk") boolean slaveOk,
                Callback<APIResponses.ProfileUserResponse> callback
        );
    }

    /**
     * The ID parts are spelled profileID and blinkID, with an uppercase ID, and are sent exactly
     * so.
     */
    private interface RequestSendBlink {
        @Multipart
        @POST("/SendBlink")
        void execute(
                @Header("Authorization") String auth,
                @Part("profileID") String profileId,
                @Part("blinkID") int blinkId,
                Callback<APIResponses.BlinkSendMessage> callback
        );
    }

    /**
     * A single pictureID part, with a ProfileAuthenticationPictureResponse answer.
     */
    private interface RequestProfileAuthenticationPictureSave {
        @Multipart
        @POST("/AuthenticationPictureSave")
        void execute(
                @Header("Authorization") String auth,
                @Part("pictureID") String pictureId,
                Callback<APIResponses.ProfileAuthenticationPictureResponse> callback
        );
    }

    /**
     * ToggleFavorite, IsFavorite and ToggleAccessToPrivatePhotos share this shape: the header plus
     * one profileID part, each with its own response type.
     */
    private interface RequestToggleFavorite {
        @Multipart
        @POST("/ToggleFavorite")
        void execute(
                @Header("Authorization") String auth,
                @Part("profileID") String profileId,
                Callback<APIResponses.ToggleFavoriteResponse> callback
        );
    }

    private interface RequestIsFavorite {
        @Multipart
        @POST("/IsFavorite")
        void execute(
                @Header("Authorization") String auth,
                @Part("profileID") String profileId,
                Callback<APIResponses.IsFavoriteResponse> callback
        );
    }

    private interface RequestToggleAccessToPrivatePhotos {
        @Multipart
        @POST("/ToggleAccessToPrivatePhotos")
        void execute(
                @Header("Authorization") String auth,
                @Part("profileID") String profileId,
                Callback<APIResponses.ToggleAccessToPrivatePhotosResponse> callback
        );
    }

    /**
     * The "device" part carries the deviceType passed to EnablePushNotifications. The actual
     * device id travels inside jsonInfo, set just before serialisation.
     */
    private interface RequestEnablePushNotifications {
        /**
         * The callback type is the raw Response, so Retrofit hands back the HTTP response without
         * converting a body.
         */
        @Multipart
        @POST("/EnablePushNotifications")
        void execute(
                @Header("Authorization") String auth,
                @Part("device") int deviceType,
                @Part("jsonInfo") String jsonInfo,
                Callback<Response> callback
        );
    }

    /**
     * deviceId is the only part; DisablePushNotifications fills it from the device-identifier
     * repository.
     */
    private interface RequestDisablePushNotifications {
        @Multipart
        @POST("/DisablePushNotifications")
        void execute(
                @Header("Authorization") String auth,
                @Part("deviceId") String deviceId,
                Callback<Response> callback
        );
    }

    /**
     * The path ends in New while the public method is GetApplicants. The empty part receives an
     * empty string.
     */
    private interface RequestGetApplicantsNew {
        @Multipart
        @POST("/GetApplicantsNew")
        void execute(
                @Header("Authorization") String auth,
                @Part("empty") String empty,
                Callback<APIResponses.ApplicantsNewResponse> callback
        );
    }

    /**
     * The path is /Givescore with a lowercase s, relative to the /Rating endpoint.
     */
    private interface RequestGiveScore {
        @Multipart
        @POST("/Givescore")
        void execute(
                @Header("Authorization") String auth,
                @Part("profileID") String profileId,
                @Part("score") int score,
                Callback<APIResponses.RatingGiveScoreResponse> callback
        );
    }

    /**
     * reason is an int and details is free text; ReportProfile sends both as given.
     */
    private interface RequestReportProfile {
        @Multipart
        @POST("/ReportProfile")
        void execute(
                @Header("Authorization") String auth,
                @Part("profileID") String profileId,
                @Part("reason") int reason,
                @Part("details") String details,
                Callback<APIResponses.ReportProfileResponse> callback
        );
    }

    /**
     * A single promoCode part and no header, mirroring the email check.
     */
    private interface RequestCheckPromoCode {
        @Multipart
        @POST("/CheckPromoCode")
        void execute(
                @Part("promoCode") String promoCode,
                Callback<Boolean> callback
        );
    }
}
