/*
 * Declares profile operations: reading and editing profiles, notification settings, search,
 * location, favourites, signup and purchases. GetIdentity is the only method that returns a value;
 * the others are void, and some report completion through an Action. Most take an access token
 * first, but the signup, promo code, email check, location lookup, search criteria and mobile
 * location calls don't.
 */
package com.zenmelio.interfaces.repositories;

import com.zenmelio.model.Profile;
import com.zenmelio.model.ProfilePushNotificationInfo;
import com.zenmelio.model.SaveEditProfileRequest;
import com.zenmelio.model.Search;
import com.zenmelio.model.Signup;
import com.zenmelio.utils.Action;

public interface IProfileRepository
{
    void ProfileAuthenticationPictureSave(String accessToken, String pictureId);
    void GetApplicants(String accessToken);
    void InitCounts(String accessToken);
    void GetProfile(String accessToken, String profileId, boolean slaveOk);
    void DisablePushNotifications(String accessToken);
    void GetDisabledNotifications(String accessToken);
    /**
     * This method and ToggleEmailNotificationType share the same signature, so calling the wrong
     * one still compiles.
     */
    void TogglePushNotificationType(String accessToken, final int typeId);
    void ToggleEmailNotificationType(String accessToken, final int typeId);
    void EnablePushNotifications(String accessToken, final int deviceType, final ProfilePushNotificationInfo model);
    /**
     * Takes no access token, so it can run before sign-in.
     */
    void CheckPromoCode(final String code, final Action completionAction);
    /**
     * Keyed by identityId rather than an access token.
     */
    void SaveSearchCriteriaModel(String identityId, final Search.SearchCriteriaModel model);
    void GetProfilesCriteriaSearch(String accessToken, final Search.SearchCriteriaModel searchCriteriaModel, final int page, final Action onSuccessAction);
    void SendBlink(String accessToken, final String profileId, final int blinkId);
    /**
     * Latitude comes before longitude; both are doubles, so a swap compiles.
     */
    void UpdateLocation(String accessToken, final double latitude, final double longitude);
    /**
     * countryCode precedes query, and both are Strings, so argument order must be checked by
     * hand.
     */
    void GetLocations(String countryCode, String query, final int locationType, final Action onSuccess);
    /**
     * This overload takes a location type and a place id instead of coordinates.
     */
    void UpdateLocation(String accessToken, final int locationType, final String placeId, final Action onSuccessAction);
    void ReportProfile(String accessToken, final String profileId, final int reason, final String text);
    void GiveScore(String accessToken, final String profileId, final int score);
    void IsFavorite(String accessToken, final String profileId);
    void ToggleFavorite(String accessToken, final String profileId);
    void ToggleAccessToPrivatePhotos(String accessToken, final String profileId);
    void GetProfilesList(String accessToken, final String list, final int page, final Action completionAction);
    void ReloadIdentity(String accessToken);
    /**
     * The only synchronous getter here; it returns a Profile.User directly.
     */
    Profile.User GetIdentity();
    /**
     * Takes no access token; SignUp below also has none, while SignUpAditionalInformation adds one
     * in front.
     */
    void SignUpStep1(Signup.SignUpStep1Model model, final Action onSuccess);
    void SignUp(Signup.SignUpModel model, final int locationType, final Action onSuccessAction);
    void SignUpAditionalInformation(String accessToken, Signup.SignUpModel model, final int locationType, final Action onSuccessAction);
    /**
     * Takes no access token.
     */
    void CheckEmailIsInUse(String email, final Action onSuccessAction);
    /**
     * Three Strings follow the token in the order purchaseToken, packageName, purchaseDescription,
     * so a swap still compiles.
     */
    void StorePurchase(String accessToken, String purchaseToken, String packageName, String purchaseDescription, final Action onSuccessAction);
    void SaveEditProfile(String accessToken, SaveEditProfileRequest model, final Action onSuccessAction);
    /**
     * Unlike UpdateLocation, this takes no access token.
     */
    void SaveMobileLocation(double latitude, double longitude);
}
