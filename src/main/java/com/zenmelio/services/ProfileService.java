/*
 * Routes profile, signup, location, search and notification requests to the profile repository.
 * Most methods fetch the active account token first and pass it along. GetIdentity,
 * CheckEmailIsInUse, CheckPromoCode, GetLocations, SignUp, SignUpStep1, SaveMobileLocation and
 * SaveSearchCriteriaModel pass no token. Saved search criteria are read and deleted straight from
 * the local SQLite store under a static lock, and reads are turned back into objects with Gson.
 * The query in GetLocations and the free-text fields in SaveEditProfile are HTML-escaped before
 * they are forwarded.
 */
package com.zenmelio.services;

import android.text.TextUtils;

import com.zenmelio.database.SQLiteDatabaseManager;
import com.zenmelio.interfaces.repositories.IProfileRepository;
import com.zenmelio.interfaces.services.IAuthenticationService;
import com.zenmelio.interfaces.services.IProfileService;
import com.zenmelio.interfaces.services.ISQLiteDatabase;
import com.zenmelio.model.Profile;
import com.zenmelio.model.ProfilePushNotificationInfo;
import com.zenmelio.model.SaveEditProfileRequest;
import com.zenmelio.model.Search;
import com.zenmelio.model.Signup;
import com.zenmelio.repository.ProfileRepository;
import com.zenmelio.utils.Action;
import com.google.gson.Gson;

public class ProfileService implements IProfileService {

    /**
     * Static lock held around the reads and deletes of the stored search-criteria JSON in
     * GetSearchCriteriaModel and DeleteSearchCriteriaModel.
     */
    private static final Object LockObject = new Object();

    private IProfileRepository _profileRepository;
    private IAuthenticationService _authenticationService;
    /**
     * In this class, the local database is used only for the search-criteria JSON.
     */
    private ISQLiteDatabase _sqLiteDatabase;
    private static ProfileService instance = null;

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static ProfileService getInstance() {
        if (instance == null) {
            instance = new ProfileService();
        }
        return instance;
    }

    /**
     * All three collaborators are fetched once, when the instance is built.
     */
    private ProfileService() {
        _profileRepository = ProfileRepository.getInstance();
        _authenticationService = AuthenticationService.getInstance();
        _sqLiteDatabase = SQLiteDatabaseManager.getInstance();
    }

    @Override
    public Profile.User GetIdentity() {
        // Whatever identity the repository holds is returned directly. No token is involved.
        return _profileRepository.GetIdentity();
    }

    @Override
    public void ReloadIdentity() {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.ReloadIdentity(token);
    }

    @Override
    public void CheckEmailIsInUse(String email, Action loadAction) {
        // The email is forwarded without a token, and without escaping.
        _profileRepository.CheckEmailIsInUse(email, loadAction);
    }

    @Override
    public void CheckPromoCode(String code, Action loadAction) {
        _profileRepository.CheckPromoCode(code, loadAction);
    }

    @Override
    public void GetLocations(String countryCode, String query, int locationType, Action loadAction) {
        // The search text is HTML-escaped before the lookup, so "A&B" is sent as "A&amp;B".
        query = TextUtils.htmlEncode(query);
        // Only the query is escaped. countryCode and locationType are passed through unchanged.
        _profileRepository.GetLocations(countryCode, query, locationType, loadAction);
    }

    @Override
    public boolean UpdateLocation() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void UpdateLocation(int locationType, String placeId, Action loadAction) {
        String token = _authenticationService.GetActiveAccountToken();
        // Picks a location by place id and reports through loadAction. The lat/lng overload below
        // sends coordinates with no callback.
        _profileRepository.UpdateLocation(token, locationType, placeId, loadAction);
    }

    @Override
    public void UpdateLocation(double lat, double lng) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.UpdateLocation(token, lat, lng);
    }

    @Override
    public void SaveEditProfile(SaveEditProfileRequest data, Action loadAction) {
        // The token is read before the fields are escaped. The two steps do not depend on each
        // other.
        String token = _authenticationService.GetActiveAccountToken();
        // These six free-text fields are escaped in place on the caller's object. Passing the same
        // object in twice escapes them again: "&" becomes "&amp;" and then "&amp;amp;".
        data.setMyFavoriteBooks(TextUtils.htmlEncode(data.getMyFavoriteBooks()));
        data.setMyFavoriteMovies(TextUtils.htmlEncode(data.getMyFavoriteMovies()));
        data.setMyFavoriteMusic(TextUtils.htmlEncode(data.getMyFavoriteMusic()));
        data.setMyFavoriteTVShows(TextUtils.htmlEncode(data.getMyFavoriteTVShows()));
        data.setMyInterest(TextUtils.htmlEncode(data.getMyInterest()));
        data.setDescription(TextUtils.htmlEncode(data.getDescription()));
        // The repository receives the same object the caller passed, now holding the escaped text.
        _profileRepository.SaveEditProfile(token, data, loadAction);
    }

    @Override
    public void SignUp(Signup.SignUpModel data, int locationType, Action loadAction) {
        // Signup data is forwarded without a token and without the escaping that SaveEditProfile
        // applies.
        _profileRepository.SignUp(data, locationType, loadAction);
    }

    @Override
    public void SignUpStep1(Signup.SignUpStep1Model data, Action loadAction) {
        _profileRepository.SignUpStep1(data, loadAction);
    }

    @Override
    public void SignUpAditionalInformation(Signup.SignUpModel data, int locationType, Action loadAction) {
        // Unlike SignUp and SignUpStep1, this step passes the active account token.
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.SignUpAditionalInformation(token, data, locationType, loadAction);
    }

    @Override
    public void SaveMobileLocation(double lat, double lng) {
        // Coordinates are forwarded with no token. The token-carrying overload of UpdateLocation
        // is the other path for coordinates.
        _profileRepository.SaveMobileLocation(lat, lng);
    }

    @Override
    public void InitCounts() {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.InitCounts(token);
    }

    @Override
    public Search.SearchCriteriaModel GetSearchCriteriaModel() {
        // Stays null when nothing is stored, so callers must handle a null result.
        Search.SearchCriteriaModel result = null;
        String json = null;
        // Only the database read happens under the lock. Parsing is done after the lock is
        // released.
        synchronized (LockObject) {
            json = _sqLiteDatabase.DB().getSqlSearchCriteriaJson();
        }
        if (json != null) {
            Gson gson = new Gson();
            // A fresh Gson maps the stored JSON onto SearchCriteriaModel, matching JSON keys to
            // field names.
            result = gson.fromJson(json, Search.SearchCriteriaModel.class);
        }
        return result;
    }

    @Override
    public void SaveSearchCriteriaModel(String identityId, Search.SearchCriteriaModel model) {
        // Saving goes through the repository, keyed by identityId rather than the token, and does
        // not take LockObject here.
        _profileRepository.SaveSearchCriteriaModel(identityId, model);
    }

    @Override
    public void GetProfilesCriteriaSearch(Search.SearchCriteriaModel criterias, int page, Action loadAction) {
        String token = _authenticationService.GetActiveAccountToken();
        // The criteria object and page number are forwarded unchanged.
        _profileRepository.GetProfilesCriteriaSearch(token, criterias, page, loadAction);
    }

    @Override
    public void GetProfilesList(String list, int page, Action loadAction) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.GetProfilesList(token, list, page, loadAction);
    }

    @Override
    public void GetDisabledNotifications() {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.GetDisabledNotifications(token);
    }

    @Override
    public void ToggleEmailNotificationType(int type) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.ToggleEmailNotificationType(token, type);
    }

    @Override
    public void TogglePushNotificationType(int type) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.TogglePushNotificationType(token, type);
    }

    @Override
    public void GetProfile(final String id, final boolean slaveOk) {
        String token = _authenticationService.GetActiveAccountToken();
        // slaveOk is forwarded unchanged alongside the token.
        _profileRepository.GetProfile(token, id, slaveOk);
    }

    @Override
    public void SendBlink(String id, int blinkId) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.SendBlink(token, id, blinkId);
    }

    @Override
    public void ProfileAuthenticationPictureSave(String picId) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.ProfileAuthenticationPictureSave(token, picId);
    }

    @Override
    public void ToggleFavorite(String clientToId) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.ToggleFavorite(token, clientToId);
    }

    @Override
    public void ToggleAccessToPrivatePhotos(String clientToId) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.ToggleAccessToPrivatePhotos(token, clientToId);
    }

    @Override
    public void IsFavorite(String toId) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.IsFavorite(token, toId);
    }

    @Override
    public void EnablePushNotifications(int notificationDeviceType, ProfilePushNotificationInfo clientPushNotification) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.EnablePushNotifications(token, notificationDeviceType, clientPushNotification);
    }

    @Override
    public void DisablePushNotifications(int notificationDeviceType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void DisablePushNotifications() {
        String token = _authenticationService.GetActiveAccountToken();
        // The no-argument overload is the one that reaches the repository.
        _profileRepository.DisablePushNotifications(token);
    }

    @Override
    public void DeleteSearchCriteriaModel() {
        // Takes the same lock as GetSearchCriteriaModel, so a read and a delete made through this
        // class never overlap.
        synchronized (LockObject) {
            _sqLiteDatabase.DB().deleteSqlSearchCriteriaJson();
        }
    }

    @Override
    public void GetApplicants() {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.GetApplicants(token);
    }

    @Override
    public void GiveScore(String to, int score) {
        String token = _authenticationService.GetActiveAccountToken();
        _profileRepository.GiveScore(token, to, score);
    }

    @Override
    public void ReportProfile(String to, int reportType, String comment) {
        String token = _authenticationService.GetActiveAccountToken();
        // The report comment is forwarded as given, without HTML escaping.
        _profileRepository.ReportProfile(token, to, reportType, comment);
    }

    @Override
    public void StorePurchase(String data, String signature, String price, Action action) {
        String token = _authenticationService.GetActiveAccountToken();
        // The purchase data, signature and price strings are forwarded unchanged with the token,
        // and the action is handed to the repository.
        _profileRepository.StorePurchase(token, data, signature, price, action);
    }
}
