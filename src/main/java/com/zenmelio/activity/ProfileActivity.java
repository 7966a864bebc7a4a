/*
 * Shows a member's profile screen, either another member's (when the intent carries a ProfileId)
 * or the signed-in user's own. onCreate first sends users who have not accepted the new terms or
 * verified their email elsewhere; otherwise LoadData picks the source. For another member,
 * LoadData registers a broadcast receiver and asks the profile service for the profile, and the
 * receiver passes the result to SetProfileData; the own profile is converted from the identity
 * directly. SetProfileData inflates the layout, runs SetHeader for the scroll animations and
 * header actions, fills each field and finally runs SetEvents to bind the buttons. An empty
 * _profileId means the own profile to every method, and the response receivers are created lazily
 * and unregistered in onDestroy.
 */
package com.zenmelio.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Picture;
import com.zenmelio.model.Profile;
import com.zenmelio.model.Property;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Misc;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.HeaderProfile;
import com.zenmelio.view.MyProgressDialog;
import com.zenmelio.view.MyScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileActivity extends BaseActivity {
	/**
	 * Id of the member being shown; LoadData sets it to the empty string when the intent has no
	 * ProfileId, so it is never null after a load.
	 */
	private String _profileId;
	/**
	 * Receiver for profile responses; created on the first load of another member and reused by
	 * later loads from onNewIntent and by the refetch in onResume.
	 */
	private BroadcastReceiver _getProfileToken;
	/**
	 * This receiver and the next one are created on the first tap of their header dialog button
	 * and kept until onDestroy, so repeated taps reuse them instead of registering again.
	 */
	private BroadcastReceiver _toggleFavoriteToken;
	private BroadcastReceiver _toggleAccessToPrivatePhotosToken;
	/**
	 * Loading dialog for profile data; shown in onCreate and again by the previous and next header
	 * buttons, and dismissed by the profile receiver. It stays null when onCreate takes either
	 * redirect branch.
	 */
	private MyProgressDialog _progressChangeProfile;
	/**
	 * Dialog shown while the picture list loads after a tap on the large photo; dismissed when the
	 * list comes back empty, or in onResume after BigPhoto closes.
	 */
	private MyProgressDialog _progress;
	/**
	 * Read from the "ifc" extra; when true, back and the header home button return to the previous
	 * screen instead of opening SlidingMenu.
	 */
	private boolean _isFromConversation;
	/**
	 * Options for the large profile picture: an empty URL shows the transparent background, and
	 * images are cached both in memory and on disk.
	 */
	private DisplayImageOptions _defaultOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.transparentbg)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The checks run in order, terms first and then email verification, and both need a
		// non-null identity; a null identity skips both and loads the profile.
		super.onCreate(savedInstanceState);

		//If the new terms have not been accepted redirect the use to accept and save them
		if (((ApplicationController)getApplication()).Identity() != null && !((ApplicationController)getApplication()).Identity().HasAcceptedNewTerms())
		{
			// finish() removes this screen, so leaving CreateProfile2 does not come back to an
			// unloaded profile.
			Intent intent = new Intent(this, CreateProfile2.class);
			intent.putExtra("ShowSignupStep2", true);
			startActivity(intent);
			finish();	
		}
		else if (((ApplicationController)getApplication()).Identity() != null && !((ApplicationController)getApplication()).Identity().Account().EmailVerified())
		{
			// The token is joined onto the pattern before MessageFormat fills {0}, so base B and
			// token T give B/Views/WaitingToValidateEmail?oauth_token=T.
			String token = ((ApplicationController)getApplication()).AuthenticationService().GetActiveAccountToken();
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("WebviewUrl", MessageFormat.format("{0}/Views/WaitingToValidateEmail?oauth_token=" + token, GlobalConfig.APIUri()));
			intent.putExtra("ShowLogoutButton", true);
			// No finish() here, so this activity stays behind the web view with no layout set.
			startActivity(intent);
		}
		else
		{		
			//Displays a message while loading data.
			_progressChangeProfile = MyProgressDialog.Show(this, "", "", true, true);		
			//Get the data from a User or other activities
			LoadData(getIntent());
		}
	}

	/**
	 * Runs when the system delivers a new intent to this instance, for example one started by the
	 * previous or next header button, and reloads for that intent's ProfileId.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LoadData(intent);
	}

	/**
	 * Webservice call with all data from user and sets the necessary events 
	 * @param intent 
	 */
	private void LoadData(Intent intent)
	{
		//Get data from user
		//Get data from previous activity
		if (intent == null)
			intent = getIntent();
		// Only reached when both the given intent and getIntent() are null; the error screen then
		// replaces this one.
		if (intent == null)
		{
			//Redirect to error
			startActivity(new Intent(this, ConnectionError.class));
			finish();
		}
		else
		{
			//If getting data from another sections,ProfileId parameter will be present, otherwise will get data from user.
			_profileId = intent.getStringExtra("ProfileId") != null ? intent.getStringExtra("ProfileId") : "";
			// Defaults to false, so back opens SlidingMenu unless the caller set "ifc".
			_isFromConversation = intent.getBooleanExtra("ifc", false);

			if (!_profileId.isEmpty())
			{
				//Register for messages
				if (_getProfileToken == null)
				{
					// Registered once per activity. It reads the response under the same action
					// name it is registered for, dismisses the loading dialog and redraws the
					// whole screen.
					_getProfileToken = new BroadcastReceiver()
					{
						@Override
						public void onReceive(Context context, Intent intent) {
							//Get message from response
							APIResponses.ProfileUserResponse response = intent.getParcelableExtra("com.zenmelio.GetProfileMessage");
							// If the response carries no profile, SetProfileData opens
							// ConnectionError instead of drawing.
							Profile.ProfileApi profile = response.Profile();
							if (_progressChangeProfile != null && _progressChangeProfile.isShowing())
								_progressChangeProfile.dismiss();
							SetProfileData(profile);
						}
					};
					Utilities.registerForResponse(_getProfileToken, "com.zenmelio.GetProfileMessage");
				}
				((ApplicationController)ProfileActivity.this.getApplication()).SetCurrentProfile(_profileId);
				//Call webservice API
				((ApplicationController)getApplication()).ProfileService().GetProfile(_profileId, true);
			}
			else
			{
				// Own-profile path: no request is made. The identity's Name is copied into its
				// display name before conversion, and the screen is drawn at once.
				Profile.User profile = ((ApplicationController)getApplication()).Identity();
				profile.setDisplayName(profile.Name());
				SetProfileData(Profile.User.toProfileApi(profile));
			}
		}
	}

	/**
	 * Because onResume also follows onCreate, a first start requests the profile twice, once in
	 * LoadData and once here; each response redraws the screen. Later resumes refresh another
	 * member's data, while the own profile is not refetched.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (_progress != null)
			_progress.dismiss();

		if (!TextUtils.isEmpty(_profileId))
		((ApplicationController)getApplication()).ProfileService().GetProfile(_profileId, true);
	}	

	/**
	 * SlidingMenu is started without finishing this activity, so this screen stays on the back
	 * stack under it.
	 */
	@Override
	public void onBackPressed() {
		if (_isFromConversation)
			super.onBackPressed();
		else
			startActivity(new Intent(this, SlidingMenu.class));
	}

	/**
	 * Each receiver is unregistered only if it was created; for example, the favorite receiver
	 * does not exist when the header dialog was never used.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (_getProfileToken != null)
		{
			Utilities.unregisterForResponse(_getProfileToken);
			_getProfileToken = null;
		}

		if (_toggleFavoriteToken != null)
		{
			Utilities.unregisterForResponse(_toggleFavoriteToken);
			_toggleFavoriteToken = null;
		}

		if (_toggleAccessToPrivatePhotosToken != null)
		{
			Utilities.unregisterForResponse(_toggleAccessToPrivatePhotosToken);
			_toggleAccessToPrivatePhotosToken = null;
		}
	}

	/**
	 * Sets the click events for the photo, message, wink and edit buttons.
	 */
	private void SetEvents(final String profileId, final String profileName, final boolean isFemale, boolean isNotApplicant)
	{
		// Disabled so the info area takes no taps; the photo rows below carry the actions.
		RelativeLayout infoContainer = (RelativeLayout)findViewById(R.id.ProfileInfoContainer);
		infoContainer.setEnabled(false);

		// The container and the button of each photo row start the same intent, so a tap anywhere
		// on the row opens the list with ProfileId, ProfileName, IsFemale and UseCdn=true.
		RelativeLayout photosButtonContainer = (RelativeLayout)findViewById(R.id.ProfilePhotosContainer);
		photosButtonContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivity.this, PhotoList.class);
				intent.putExtra("ProfileId", profileId);
				intent.putExtra("ProfileName", profileName);
				intent.putExtra("IsFemale", isFemale);
				intent.putExtra("UseCdn", true);
				startActivity(intent);
			}
		});

		Button photosButton = (Button)findViewById(R.id.ProfilePhotosButton);
		photosButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivity.this, PhotoList.class);
				intent.putExtra("ProfileId", profileId);
				intent.putExtra("ProfileName", profileName);
				intent.putExtra("IsFemale", isFemale);
				intent.putExtra("UseCdn", true);
				startActivity(intent);
			}
		});

		// Same extras as the public photo row, but opens PrivatePhotoList.
		RelativeLayout privatePhotosContainer = (RelativeLayout)findViewById(R.id.ProfilePrivatePhotosContainer);
		privatePhotosContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivity.this, PrivatePhotoList.class);
				intent.putExtra("ProfileId", profileId);
				intent.putExtra("ProfileName", profileName);
				intent.putExtra("IsFemale", isFemale);
				intent.putExtra("UseCdn", true);
				startActivity(intent);
			}
		});

		Button privatePhotosButton = (Button)findViewById(R.id.ProfilePrivatePhotosButton);
		privatePhotosButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivity.this, PrivatePhotoList.class);
				intent.putExtra("ProfileId", profileId);
				intent.putExtra("ProfileName", profileName);
				intent.putExtra("IsFemale", isFemale);
				intent.putExtra("UseCdn", true);
				startActivity(intent);
			}
		});

		// Sends to view SendMessage setting the destination user
		Button sendMessageButton = (Button) findViewById(R.id.ProfileSendMessageButton);

		// Sends to view SendBlink setting the destination user
		Button sendWinkButton = (Button) findViewById(R.id.ProfileSendWinkButton);

		// Looked up here because only the own-profile branch below binds them.
		Button editProfileButton = (Button)findViewById(R.id.EditProfileButton);
		Button editLocationButton = (Button)findViewById(R.id.EditLocationButton);

		// Compares the signed-in user's ID with the shown profile id. For another member the
		// message and wink actions are bound and the edit container is hidden; for the own profile
		// those buttons are hidden and the edit actions are bound.
		if (!((ApplicationController)getApplication()).Identity().ID().equals(profileId))
		{
			// The signed-in user's own group decides this: for an applicant, message and wink show
			// a toast instead of opening a screen.
			if (((ApplicationController)getApplication()).Identity().Membership().ProfileGroup() != Profile.Group.Applicant){
				// The message screen opens only when the user is verified or verification is
				// switched off; an unverified user with verification enabled is sent to
				// VerifyProfile.
				sendMessageButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {		
						//shows send message if use is not applicant and is verified or the site doesn't support verifications
						if (!((ApplicationController)getApplication()).Identity().Account().Verified() && GlobalConfig.ProfileVerificationEnabled())
							startActivity(new Intent(ProfileActivity.this, VerifyProfile.class));
						else
						{
							Intent intent = new Intent(ProfileActivity.this, SendMessage.class);
							intent.putExtra("ProfileId", profileId);
							intent.putExtra("ProfileName", profileName);
							startActivity(intent);
						}
					}
				});
				sendWinkButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {		
						// Winks have no verification check and go straight to SendBlink.
						Intent intent = new Intent(ProfileActivity.this, SendBlink.class);
						intent.putExtra("ProfileId", profileId);
						intent.putExtra("ProfileName", profileName);
						startActivity(intent);
					}
				});
			}else{
				sendMessageButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {		
						Toast.makeText(ProfileActivity.this, getString(R.string.ApplicantSendMessage), Toast.LENGTH_LONG).show();
					}
				});
				sendWinkButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {		
						Toast.makeText(ProfileActivity.this, getString(R.string.ApplicantSendWink), Toast.LENGTH_LONG).show();
					}
				});
			}

			//Hides the edit options when viewing another member's profile.
			LinearLayout editProfileContainer = (LinearLayout)findViewById(R.id.EditProfileContainer);
			editProfileContainer.setVisibility(View.GONE);
		}
		else
		{
			// INVISIBLE keeps the two buttons' space in the layout, while GONE removes the whole
			// buttons container.
			sendMessageButton.setVisibility(View.INVISIBLE);
			sendWinkButton.setVisibility(View.INVISIBLE);
			LinearLayout container = (LinearLayout)findViewById(R.id.ButtonsContainer);
			container.setVisibility(View.GONE);		

			editProfileButton.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					// Both edit actions open CreateProfile2 and finish this screen; only the extra
					// differs, IsEditProfile here and IsEditLocation below.
					Intent intent = new Intent(ProfileActivity.this, CreateProfile2.class);
					intent.putExtra("IsEditProfile", true);
					startActivity(intent);
					finish();					
				}
			});			

			editLocationButton.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProfileActivity.this, CreateProfile2.class);
					intent.putExtra("IsEditLocation", true);
					startActivity(intent);
					finish();					
				}
			});	
		}
	}	

	/**
	 * Draws a profile into a freshly inflated layout, so every call, such as the refetch from
	 * onResume, starts from new views and binds all listeners again. A null profile opens
	 * ConnectionError and leaves this activity running.
	 */
	private void SetProfileData(final Profile.ProfileApi profile)
	{		
		if (profile == null)
		{
			//If there is no data call then redirect to error
			startActivity(new Intent(this, ConnectionError.class));
		}
		else
		{
			//Gets the different elements from the view before set their values	
			setContentView(R.layout.profile);
			// Must follow setContentView, because SetHeader looks up views in the new layout.
			SetHeader(profile.Name());

			//Set female icon if use is female
			if (profile.Gender() == Profile.GenderType.Female)
			{
				Button infoButton = (Button)findViewById(R.id.ProfileInfoButton);
				infoButton.setBackgroundResource(R.drawable.profile_female);
			}

			//Set large image
			ImageView image = (ImageView)findViewById(R.id.ProfileImage);

			// A new dialog is made on each redraw; the image tap shows it, and it is dismissed
			// when no pictures come back, or by onResume after BigPhoto.
			_progress = MyProgressDialog.Show(this, "", "", true, true);

			image.setOnClickListener(new View.OnClickListener() 
			{	
				@Override
				public void onClick(View v) {
					// The dialog stays up while BigPhoto opens; with an empty or null list nothing
					// opens and it is dismissed right away.
					_progress.show();
					((ApplicationController)getApplication()).PictureService().GetPictures(profile.Id(), false, 1, 0,new Action() 
					{
						@Override
						public void Invoke(APIResponses.PicturesResponse response) {
							
							List<Picture> pictures = response.Pictures();
							if (pictures != null && pictures.size() > 0)
							{
								//Open big photo	
								Intent intent = new Intent(ProfileActivity.this, BigPhoto.class);
								
								// ImageId is the profile's main picture and ImagesIds holds every
								// returned id in response order; for example, pictures [a, b] and
								// main picture b give ImageId b and ImagesIds [a, b].
								intent.putExtra("ImageId", profile.PictureId());

								List<String> ids = new ArrayList<String>();

								for (Picture p: pictures)
									ids.add(p.Id());

								intent.putStringArrayListExtra("ImagesIds", (ArrayList<String>)ids);
								// TextUtils.equals also treats two null ids as equal, so a null id
								// on both sides marks the image as the user's own.
								intent.putExtra("IsOwnImage", TextUtils.equals(profile.Id(), ((ApplicationController)getApplication()).Identity().ID()));
								intent.putExtra("UseCdn", true);
								startActivity(intent);
							}
							else
							{
								if (_progress != null)
									_progress.dismiss();
							}
						}
					}
					);

				}
			});

			//Load image using default options
			Misc.DisplayImage(Misc.GetImageUrl(profile.PictureId(), Picture.PictureSizeEnum.sq200, true), image, _defaultOptions);

			//Sets the verified icon
			if (GlobalConfig.ProfileVerificationEnabled())
			{
				// Shown only when the feature is on and the profile is verified; otherwise the
				// layout's default visibility stays.
				ImageView verifiedImage = (ImageView)findViewById(R.id.ProfileVerifiedImageView);
				if (profile.isVerified())
					verifiedImage.setVisibility(View.VISIBLE);
			}

			//Sets the date avaiable icon
			if (GlobalConfig.DatesEnabled())
			{
				// Same rule as the verified icon, using the date feature flag and the profile's
				// availability.
				ImageView dateImage = (ImageView)findViewById(R.id.ProfileDateImageView);
				if (profile.isAvaiableForDate())
					dateImage.setVisibility(View.VISIBLE);
			}

			//Show online
			if (profile.isIsOnline())
			{
				TextView onlineTextView = (TextView)findViewById(R.id.ProfileOnlineTextView);
				onlineTextView.setVisibility(View.VISIBLE);
			}

			//Sets name member
			TextView nameTextView = (TextView)findViewById(R.id.ProfileName);
			nameTextView.setText(profile.Name());

			//Sets location (city, country) and the distance using coordinates if the site supports it.
			String locationText = profile.City()!= null ? profile.City() : "";
			// When City was null, locationText is the literal "" and the country takes its place.
			if (locationText == "" && profile.Country() != null)
				locationText = profile.Country();

			if (GlobalConfig.MemberDistanceEnabled())
			{
				// Distance is shown only for another member. The app-reported coordinates are used
				// when isLocationFromApp, otherwise the stored ones, both measured from the
				// signed-in identity.
				TextView distance = (TextView)findViewById(R.id.ProfileLocationDistance);
				if (!TextUtils.isEmpty(_profileId))
				{
					//Sets data 	
					if (profile.isLocationFromApp())
						distance.setText(Utilities.Distance.GetDistance(((ApplicationController)getApplication()).Identity(), profile.LatitudeApp(), profile.LongitudeApp()));
					else
						distance.setText(Utilities.Distance.GetDistance(((ApplicationController)getApplication()).Identity(), profile.Latitude(), profile.Longitude()));
				}
			}

			// A member in another country gets "City, Country", replacing the earlier choice; for
			// example, Lyon and France become "Lyon, France".
			if (!TextUtils.equals(profile.CountryCode(), ((ApplicationController)getApplication()).Identity().Localization().CountryCode()))
				locationText = profile.City() + ", " + profile.Country();

			//Limit location text to 50 characters
			if (locationText.length() > 50)
				locationText = locationText.substring(0, 50);

			// By this point the text has been cut to its first 50 characters, so a 62-character
			// location shows only its first 50.
			TextView locationTextView = (TextView)findViewById(R.id.ProfileLocation);
			locationTextView.setText(locationText);

			TextView ageTextView = (TextView)findViewById(R.id.ProfileAge);
			// Age is shown in parentheses, for example 34 becomes "(34)".
			ageTextView.setText("(" + profile.Age() + ")");

			//Gets last login text from the last login date.
			Profile.User.LastLoginText date = Profile.User.GetLastOnlineText(profile.LastLogin());

			TextView lastLoginTextView = (TextView)findViewById(R.id.ProfileLastLogin);
			// The key names a string resource looked up at runtime, and its "{count}" is replaced
			// by the number; a text "{count} days" with number 3 gives "3 days" after the
			// LastLogin label.
			lastLoginTextView.setText(getString(R.string.LastLogin) + " " + GetStringResourceByName(date.Key()).replace("{count}",Integer.toString(date.Number())));

			TextView profileImageCount = (TextView)findViewById(R.id.ProfileImageCount);
			// A photo count of zero is shown as "1".
			profileImageCount.setText(profile.PhotoCount() != 0 ? Integer.toString(profile.PhotoCount()) : "1");

			//Get Height and Weight
			List<String> stats = Arrays.asList(Profile.GetBody(profile,((ApplicationController)getApplication()).Identity().Localization().CountryCode()).split(","));	


			//Height
			if (stats.size() > 0)
			{
				// GetBody gives a comma-separated string: the first part is height and the second
				// is weight, each trimmed, so "180 cm, 75 kg" gives "180 cm" and "75 kg". With no
				// comma, split returns a single element and the weight view keeps its layout text.
				TextView heightTextView = (TextView)findViewById(R.id.ProfileHeight);
				heightTextView.setText(stats.get(0) != null ? stats.get(0).trim() : "");
			}

			//Weight
			if (stats.size() > 1)
			{
				TextView weightTextView = (TextView)findViewById(R.id.ProfileWeight);
				weightTextView.setText(stats.get(1) != null ? stats.get(1).trim() : "");
			}

			//Sets hair color
			TextView hairTextView = (TextView)findViewById(R.id.ProfileHair);
			// Each coded property follows this pattern: clear the view, map the value to an index
			// with Property.GetPropertyIndex, then read that index from a localized array. A null
			// value or an index of -1 leaves it blank, so each array's order must match the
			// property's index list.
			hairTextView.setText("");
			if (profile.HairColor() != null)
			{
				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.HairColor, profile.HairColor());
				if (index != -1)
					hairTextView.setText(getResources().getStringArray(R.array.HairColorArray)[index]);
			}

			//Sets body type
			TextView bodyTypeTextView = (TextView)findViewById(R.id.ProfileBodyType);
			bodyTypeTextView.setText("");
			if (profile.BodyType() != null)
			{
				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.BodyType, profile.BodyType());
				if (index != -1)
					bodyTypeTextView.setText(getResources().getStringArray(R.array.BodyTypesArray)[index]);
			}

			//Sets car owner if this aplply
			TextView carOwnerTextView = (TextView)findViewById(R.id.ProfileCarOwner);
			// The Boolean is null-checked before unboxing; null or false shows nothing, and true
			// shows the localized Yes.
			carOwnerTextView.setText(profile.CarOwner() != null && profile.CarOwner() ? getString(R.string.Yes) : "");

			//Sets home owner info
			TextView homeOwnerTextView = (TextView)findViewById(R.id.ProfileHomeOwner);
			homeOwnerTextView.setText(profile.HomeOwner() != null && profile.HomeOwner() ? getString(R.string.Yes) : "");

			//Sets education info
			TextView educationTextView = (TextView)findViewById(R.id.ProfileEducation);
			educationTextView.setText("");
			if (profile.Education() != null)
			{
				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.Education, profile.Education());
				if (index != -1)
					educationTextView.setText(getResources().getStringArray(R.array.EducationArray)[index]);
			}

			//Sets sexual orientation info
			TextView sexTextView = (TextView)findViewById(R.id.ProfileSexualOrientation);
			sexTextView.setText("");
			if (profile.SexualOrientation() != null)
			{
				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.SexualOrientation, profile.SexualOrientation());
				if (index != -1)
					sexTextView.setText(getResources().getStringArray(R.array.SexualOrientationArray)[index]);
			}

			//Sets eye color info
			TextView eyeColorTextView = (TextView)findViewById(R.id.ProfileEyeColor);
			eyeColorTextView.setText("");
			if (profile.EyeColor() != null)
			{
				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.EyeColor, profile.EyeColor());
				if (index != -1)
					eyeColorTextView.setText(getResources().getStringArray(R.array.EyeColorArray)[index]);
			}

			//Sets smoking info
			TextView smokingTextView = (TextView)findViewById(R.id.ProfileSmoking);
			smokingTextView.setText("");
			if (profile.Smoking() != null)
			{
				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.Smoking, profile.Smoking());
				if (index != -1)
					smokingTextView.setText(getResources().getStringArray(R.array.SmokingArray)[index]);
			}

			//Sets zodiac sign info
			TextView zodiacTextView = (TextView)findViewById(R.id.ProfileZodiacSign);
			// The zodiac value is used directly as a string resource name, with no null or index
			// check.
			zodiacTextView.setText(GetStringResourceByName(profile.ZodiacSign()));

			//Sets relationship status info
			TextView relationshipStatusTextView = (TextView)findViewById(R.id.ProfileRelationshipStatus);
			relationshipStatusTextView.setText("");
			if (profile.RelationshipStatus() != null)
			{
				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.RelationshipStatus, profile.RelationshipStatus());
				if (index != -1)
					relationshipStatusTextView.setText(getResources().getStringArray(R.array.RelationShipStatusArray)[index]);
			}

			//Sets jobs info
			TextView jobTitleTextView = (TextView)findViewById(R.id.ProfileJobTitle);
			// Unlike the other properties, this view is not cleared first, so an empty or unknown
			// job keeps the layout's default text. "\r\n" is removed before the lookup so a job
			// with line breaks still matches.
			if (!TextUtils.isEmpty(profile.Job()))
			{
				String job = profile.Job().replace("\r\n", "");

				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.Job, job);
				if (index != -1)
					jobTitleTextView.setText(getResources().getStringArray(R.array.JobsArray)[index]);
			}

			//Sets net worth info
			TextView netWorthTextView = (TextView)findViewById(R.id.ProfileNetWorth);
			netWorthTextView.setText("");
			if (profile.NetWorth() != null)
			{
				// NetWorth is an id: it is first turned into a name with GetPropertyNameByID, and
				// that name is then looked up for its index in IncomeArray.
				int index = Property.GetPropertyIndex(Property.ProfilePropertyType.Income, Property.GetPropertyNameByID(Property.ProfilePropertyType.Income, profile.NetWorth()));
				if (index != -1)
					netWorthTextView.setText(getResources().getStringArray(R.array.IncomeArray)[index]);
			}

			//Sets reason for use info
			String[] reasonsArray = getResources().getStringArray(R.array.ReasonsForUseArray);
			TextView lookingForTextView = (TextView)findViewById(R.id.ProfileLookingFor);
			if (profile.ReasonForUse() != null)
			{
				// Codes are split on commas without trimming, so "A, B" looks up " B". Each known
				// code is translated and followed by ", ", and unknown codes are skipped.
				List<String> reasons = Arrays.asList(profile.ReasonForUse().split(","));
				int index;
				String reasonsTranslated = "";

				for (String item : reasons)
				{
					index = Property.GetPropertyIndex(Property.ProfilePropertyType.ReasonForUse,item);
					if (index != -1)
						reasonsTranslated += reasonsArray[index] + ", ";
				}

				//Remove the trailing comma
				reasonsTranslated = reasonsTranslated.trim();
				// trim() has already removed the trailing space, so the last character is the
				// comma; for example, "Friends, Dating, " becomes "Friends, Dating," and then
				// "Friends, Dating".
				if (!reasonsTranslated.isEmpty())
					reasonsTranslated = reasonsTranslated.substring(0, reasonsTranslated.length() - 1);			
				lookingForTextView.setText(reasonsTranslated);
			}

			//Sets interests info
			TextView interestedInView = (TextView)findViewById(R.id.ProfileInterestedIn);
			// The free-text fields are shown exactly as received.
			interestedInView.setText(profile.MyInterest());

			//Sets favorite music info
			TextView favoriteMusicView = (TextView)findViewById(R.id.ProfileFavoriteMusic);
			favoriteMusicView.setText(profile.MyFavoriteMusic());

			//Sets favorite TV shows info
			TextView favoriteTvShowView = (TextView)findViewById(R.id.ProfileFavoriteTvShow);
			favoriteTvShowView.setText(profile.MyFavoriteTVShows());

			//Sets favorite movies info
			TextView favoriteMoviesView = (TextView)findViewById(R.id.ProfileFavoriteMovies);
			favoriteMoviesView.setText(profile.MyFavoriteMovies());

			//Sets favorite books info
			TextView favoriteBooksView = (TextView)findViewById(R.id.ProfileFavoriteBooks);
			favoriteBooksView.setText(profile.MyFavoriteBooks());

			WebView profileDescriptionTextView = (WebView) findViewById(R.id.ProfileDescriptionTextView);
			// The description is rendered as HTML, and a null description loads an empty page; the
			// charset is given in the MIME type and the encoding argument is null.
			profileDescriptionTextView.loadData(profile.Description() != null ? profile.Description() : "", "text/html; charset=UTF-8", null);

			// Bound last so that every view the listeners use already exists in the new layout.
			SetEvents(profile.Id(), profile.Name(), profile.Gender() == Profile.GenderType.Female, profile.ProfileGroup() != Profile.Group.Applicant);
		}
	}

	/**
	 * Called on every redraw after setContentView. It binds the bottom bar's scroll fades, the
	 * header's right-button dialog and the previous and next navigation, then sets the title.
	 */
	private void SetHeader(String text)
	{
		//Set the animations for scroll up or down	
		final LinearLayout bottomControlBar = (LinearLayout)findViewById(R.id.BottomControlBar);

		//Hide bottomControlBar when the scroll down reach the bottom of the page
		final AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
		// An AlphaAnimation without fillAfter restores the view's alpha when it ends, so the end
		// listener sets INVISIBLE to keep the bar hidden.
		fadeOut.setDuration(500);
		fadeOut.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation) {
				bottomControlBar.setVisibility(View.INVISIBLE);				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});

		//Show buttomControlBar when the scroll down leave the bottom of the page
		final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		// The fade-in ends by making the bar VISIBLE again, undoing the fade-out listener.
		fadeIn.setDuration(500);
		fadeIn.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation) {
				bottomControlBar.setVisibility(View.VISIBLE);				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});

		MyScrollView myScrollView = (MyScrollView)findViewById(R.id.ProfileScrollView);
		// The scroll view calls these on reaching the bottom and on leaving it, so the bar fades
		// out at the bottom of the page and back in above it.
		myScrollView.setBottomReached(new Action()
		{
			@Override
			public void Invoke() {
				bottomControlBar.startAnimation(fadeOut);				
			}
		});

		myScrollView.setBottomLeft(new Action()
		{
			@Override
			public void Invoke() {
				bottomControlBar.startAnimation(fadeIn);				
			}
		});

		//Sets rights buttons actions
		HeaderProfile header = (HeaderProfile)findViewById(R.id.Header);

		// Header actions exist only for another member; the own profile keeps a plain header with
		// navigation hidden.
		if (!TextUtils.isEmpty(_profileId))
		{
			if (_isFromConversation)
			{
				// From a conversation, the home button runs onBackPressed, which returns to the
				// previous screen.
				header.SetHomeButtonOnclick(new Action() {						
					@Override
					public void Invoke() {
						onBackPressed();						
					}
				});
			}			
			// The right button builds a new dialog on each tap with favorite, private-photo access
			// and cancel actions; the view and report buttons are hidden.
			header.ShowRightButton();
			header.SetRightButtonOnClick(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) {
					//Show dialog with the options
					final AlertDialog alertDialog = new AlertDialog.Builder(ProfileActivity.this).create();
					LinearLayout view = (LinearLayout)getLayoutInflater().inflate(R.layout.profile_actions,null);
					Button viewProfileButton = (Button)view.findViewById(R.id.ViewApplicantButton);
					viewProfileButton.setVisibility(View.GONE);
					Button reportButton = (Button)view.findViewById(R.id.ReportApplicantButton);
					reportButton.setVisibility(View.GONE);
					Button favoriteButton = (Button)view.findViewById(R.id.AddApplicantToFavoritesButton);
					favoriteButton.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							// Toggles the favorite state; the toast after the response tells which
							// way it went.
							AddToFavorites();
							alertDialog.hide();
						}
					});
					Button accessToPrivatePhotosButton = (Button)view.findViewById(R.id.ToggleAccessToPrivatePhotosButton);
					accessToPrivatePhotosButton.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							ToggleAccessToPrivatePhotos();							
							alertDialog.hide();							
						}
					});
					Button cancelButton = (Button)view.findViewById(R.id.CancelButton);
					cancelButton.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							alertDialog.hide();							
						}
					});
					alertDialog.setView(view);
					alertDialog.show();
				}
			});

			//Hide previous and next button if there are no profile id to navigate
			if (!TextUtils.isEmpty(_profileId) && ((ApplicationController)getApplication()).ShouldProfileNavigationButtonsVisible())
			{
				//Sets actions for the next and previous profile buttons
				header.SetPreviousButtonOnClick(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						// Shows the loading dialog, then starts ProfileActivity with the id the
						// application controller returns; the profile receiver dismisses the
						// dialog when data arrives.
						_progressChangeProfile.show();
						//Change activity to display other member								
						Intent intent = new Intent(ProfileActivity.this, ProfileActivity.class);
						intent.putExtra("ProfileId", ((ApplicationController)getApplication()).GetPreviousProfile());
						startActivity(intent);				
					}
				});

				header.SetNextButtonOnClick(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						_progressChangeProfile.show();
						//Change activity to display other member								
						Intent intent = new Intent(ProfileActivity.this, ProfileActivity.class);
						// Same as the previous button, but with GetNextProfile.
						intent.putExtra("ProfileId", ((ApplicationController)getApplication()).GetNextProfile());
						startActivity(intent);				
					}
				});
			}
			else
				header.HideNavigationButtons();
		}
		else
			header.HideNavigationButtons();

		//Sets header title
		header.SetTitle(text);
	}

	/**
	 * Add the specified profile to user's favorites
	 */
	private void AddToFavorites()
	{
		// Toggles the favorite state for _profileId. wasFavorite in the response is the state
		// before the toggle: false shows the added toast and true shows the removed toast.
		if (_toggleFavoriteToken == null)
		{
			_toggleFavoriteToken = new BroadcastReceiver() 
			{				
				@Override
				public void onReceive(Context context, Intent intent) {

					//Check if it was saved or deleted
					APIResponses.ToggleFavoriteResponse response = intent.getParcelableExtra("com.zenmelio.ToggleFavoriteMessage");
					boolean wasFavorite = response.wasFavorite();

					//Display message
					if (!wasFavorite)
						Toast.makeText(ProfileActivity.this, getString(R.string.ProfileAddedToFavorites), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(ProfileActivity.this, getString(R.string.ProfileRemovedFromFavorites), Toast.LENGTH_SHORT).show();
				}
			};
			Utilities.registerForResponse(_toggleFavoriteToken, "com.zenmelio.ToggleFavoriteMessage");
		}
		((ApplicationController)getApplication()).ProfileService().ToggleFavorite(_profileId);
	}

	/**
	 * Same pattern as AddToFavorites. hadAccess is the state before the toggle: false means access
	 * was just granted and true means it was removed.
	 */
	private void ToggleAccessToPrivatePhotos()
	{
		if (_toggleAccessToPrivatePhotosToken == null)
		{
			_toggleAccessToPrivatePhotosToken = new BroadcastReceiver() 
			{				
				@Override
				public void onReceive(Context context, Intent intent) {

					//Check if access was granted or removed
					APIResponses.ToggleAccessToPrivatePhotosResponse response = intent.getParcelableExtra("com.zenmelio.ToggleAccessToPrivatePhotosMessage");
					boolean hadAccess = response.hadAccess();

					//Display message
					if (!hadAccess)
						Toast.makeText(ProfileActivity.this, getString(R.string.GrantedAccessToPrivatePhotos), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(ProfileActivity.this, getString(R.string.RemovedAccessToPrivatePhotos), Toast.LENGTH_SHORT).show();
				}
			};
			Utilities.registerForResponse(_toggleAccessToPrivatePhotosToken, "com.zenmelio.ToggleAccessToPrivatePhotosMessage");
		}
		((ApplicationController)getApplication()).ProfileService().ToggleAccessToPrivatePhotos(_profileId);
	}

	/**
	 * Resolves a string resource by name in the app's own package. getIdentifier returns 0 when
	 * nothing matches, and getString(0) throws Resources.NotFoundException, so every name passed
	 * in must match a string resource.
	 */
	private String GetStringResourceByName(String aString)
	{
		String packageName = getPackageName();
		int resId = getResources().getIdentifier(aString, "string", packageName);
		return getString(resId);
	}
}
