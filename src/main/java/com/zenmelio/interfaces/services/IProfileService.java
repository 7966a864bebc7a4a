/*
 * Declares profile operations: identity retrieval and reload, profile lists and searches,
 * favorites, scores and blinks. It also covers location updates, push and email notification
 * settings, sign-up steps, promo codes and store purchases. Only GetIdentity,
 * GetSearchCriteriaModel and the no-argument UpdateLocation return values. The rest return void,
 * and some of them take an Action.
 */
package com.zenmelio.interfaces.services;

import com.zenmelio.model.Profile;
import com.zenmelio.model.ProfilePushNotificationInfo;
import com.zenmelio.model.SaveEditProfileRequest;
import com.zenmelio.model.Search;
import com.zenmelio.model.Signup;
import com.zenmelio.utils.Action;

public interface IProfileService {

	void ReportProfile(String profileId, int reasonId, String comment);
	Profile.User GetIdentity();
	void ReloadIdentity();
	void GetProfilesList(String list, int page, Action callback);
	void GetProfile(String profileId, boolean slaveOk);
	void InitCounts();
	void GetDisabledNotifications();
	void ToggleFavorite(String profileId);
	/**
	 * Returns void despite its question-like name, so the answer is not handed back to the caller
	 * directly.
	 */
	void IsFavorite(String profileId);
	void GiveScore(String profileId, int score);
	/**
	 * UpdateLocation has three overloads: one takes coordinates, one takes a location type and
	 * place id with a response Action, and one takes no arguments and returns boolean.
	 */
	void UpdateLocation(double latitude, double longitude);
	void UpdateLocation(int locationType, String placeId, Action actionResponse);
	boolean UpdateLocation();
	void SaveMobileLocation(double latitude, double longitude);
	void SendBlink(String profileId,int blinkId);
	void ToggleAccessToPrivatePhotos(String profileId);
	void GetProfilesCriteriaSearch(Search.SearchCriteriaModel searchCriteria, int page, Action success);
	Search.SearchCriteriaModel GetSearchCriteriaModel();
	/**
	 * Saving takes an explicit identity id, while GetSearchCriteriaModel and
	 * DeleteSearchCriteriaModel take none.
	 */
	void SaveSearchCriteriaModel(String identityId, Search.SearchCriteriaModel searchCriteriaModel);
	void DeleteSearchCriteriaModel();
	void ProfileAuthenticationPictureSave(String pictureId);
	void GetApplicants();
	void SaveEditProfile(SaveEditProfileRequest model, Action success);
	void DisablePushNotifications();
	/**
	 * Overloads the no-argument DisablePushNotifications with an int value, the same kind of int
	 * that EnablePushNotifications takes.
	 */
	void DisablePushNotifications(int value);
	void EnablePushNotifications(int value, ProfilePushNotificationInfo model);
	void TogglePushNotificationType(int value);
	void ToggleEmailNotificationType(int value);
	void CheckEmailIsInUse(String email, Action success);
	/**
	 * Takes its own step-one model, separate from the SignUpModel used by the two sign-up calls
	 * below.
	 */
	void SignUpStep1(Signup.SignUpStep1Model model, Action success);
	/**
	 * SignUp and SignUpAditionalInformation take the same model type plus a location type.
	 */
	void SignUp(Signup.SignUpModel model, int locationType, Action success);
	void SignUpAditionalInformation(Signup.SignUpModel model, int locationType, Action success);
	void CheckPromoCode(String promoCode, Action success);
	void GetLocations(String countryCode, String query, int locationType, Action success);
	void StorePurchase(String productId, String token, String email, Action callback);

}
