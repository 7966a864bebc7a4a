/*
 * Shows applicants one at a time so the user can score each from 1 to 4, and queues them in
 * _applicants as batches arrive over broadcasts. onActivityCreated registers receivers for the
 * applicant list and for the score reply, then requests a batch. The first batch reveals the
 * rating screen through SetContent, which wires the buttons and calls ShowNextApplicant. GiveScore
 * and ReportApplicant mark the entry on screen, clear _currentApplicant and advance. The score
 * reply removes that entry and fills the rating bars for the applicant in the previous-applicant
 * panel, and onDestroy unregisters every receiver that was created.
 */
package com.zenmelio.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.Picture;
import com.zenmelio.model.Profile;
import com.zenmelio.model.Property;
import com.zenmelio.utils.Misc;
import com.zenmelio.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class RatingFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent and kept in _view, because every later lookup in
		// this class goes through it, including the lookups inside the broadcast receivers.
		_view = inflater.inflate(R.layout.rating, null);
		return _view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Options menu callbacks reach this fragment only after this call, so the action added in
		// onCreateOptionsMenu depends on it.
		setHasOptionsMenu(true);
		
		// The null check keeps the receiver from being registered twice for the same fragment
		// instance; onDestroy clears the field.
		if (_getApplicantsToken == null) {
			_getApplicantsToken = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The extra is read under the same action name that the receiver is registered
					// for below.
					APIResponses.ApplicantsNewResponse response = intent.getParcelableExtra("com.zenmelio.GetApplicantsMessage");
					List<Profile.ApplicantSmall> applicants = response.Applicants();
					// Each non-empty batch appends as NotRated the applicants not already in the
					// queue. Only the first batch builds the screen; later batches extend the queue
					// that ShowNextApplicant reads, and a batch with newcomers asks it to advance.
					if (applicants.size() != 0) {
						// queuedBefore lets the later check tell whether this batch added anyone:
						// for example, a batch of three where two are already queued grows the
						// list by one, and that triggers ShowNextApplicant.
						int queuedBefore = _applicants.size();
						// A match in the inner scan jumps straight to the next incoming applicant.
						// Entries awaiting a score reply or reported still count as queued, and
						// copies within one batch are dropped once the first copy has been added.
						next:
						for (Profile.ApplicantSmall a : applicants) {
							for (ApplicantForRating queued : _applicants) {
								if (queued.Applicant.Id().equals(a.Id()))
									continue next;
							}
							ApplicantForRating aR = new ApplicantForRating();
							aR.Applicant = a;
							aR.Status = ApplicantForRating.RatingStatus.NotRated;
							_applicants.add(aR);
						}
						// SetContent ends by calling ShowNextApplicant, so the first batch gets
						// its applicant on screen without the else branch.
						if (_firstLoad) {
							SetContent();
							_firstLoad = false;
						}
						// With nobody left on screen, the first newcomer shows at once.
						else if (_applicants.size() > queuedBefore) {
							// ShowNextApplicant changes nothing while _currentApplicant is set, so
							// newcomers wait behind the applicant on screen.
							ShowNextApplicant();
						}
					}
					else {
						// An empty batch only reveals the notice; the queue and any applicant on
						// screen are left as they are.
						ShowNoreMoreApplicants();
					}
				}
			};
			// The receiver is registered before the GetApplicants request that follows, so it is
			// in place when the reply is broadcast.
			Utilities.registerForResponse(_getApplicantsToken, "com.zenmelio.GetApplicantsMessage");
		}
		((ApplicationController)getActivity().getApplication()).ProfileService().GetApplicants();
		
		if (_giveScoreToken == null) {
			_giveScoreToken = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					APIResponses.RatingGiveScoreResponse response = intent.getParcelableExtra("com.zenmelio.GiveScoreMessage");
					
					// Remove applicant from list since we have rated him
					synchronized (_applicants) {
						// The entry stays in the queue from GiveScore until this reply, marked
						// RatedNoServerReplay so ShowNextApplicant skips it. A reply naming no
						// queued applicant removes nothing.
						for (ApplicantForRating a : _applicants) {
							if (a.Applicant.Id().equals(response.ID())) {
								// The break right after remove stops the for-each before its
								// iterator advances over the changed list.
								_applicants.remove(a);
								break;
							}
						}
					}
					
					// Reset scroll position and arrow
					HorizontalScrollView scrollView = (HorizontalScrollView)_view.findViewById(R.id.ApplicantScrollView);
					// The details are scrolled back to the start for the next applicant.
					if (scrollView != null) {
						scrollView.scrollTo(0, 0);
					}
					ImageView rightArrow = (ImageView)_view.findViewById(R.id.ApplicantRightArrow);
					rightArrow.setBackgroundResource(R.drawable.right_arrow);
					
					// The result is displayed only if it names _justRatedApplicant; a late reply
					// for an earlier score is still removed from the queue above but is not
					// displayed.
					ShowScoreResult(response);
				}
			};
			Utilities.registerForResponse(_giveScoreToken, "com.zenmelio.GiveScoreMessage");
		}
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    //Clean menu
		menu.removeItem(0);
		
		MenuItem dropdownMenu = menu.add(0, MENU_APPLICANT_DIALOG, 0, "Settings").setIcon(R.drawable.verticmenu);
		// SHOW_AS_ACTION_ALWAYS keeps the action on the action bar instead of in the overflow.
		MenuItemCompat.setShowAsAction(dropdownMenu, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Only MENU_APPLICANT_DIALOG is handled; every item, this one included, still reaches the
		// superclass call at the end, and its result is returned.
		switch (item.getItemId()) {
		case MENU_APPLICANT_DIALOG:
			// A new dialog is built on each tap, and each button's listener closes it with hide().
			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			
			LinearLayout view = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.profile_actions, null);
			Button viewProfileButton = (Button)view.findViewById(R.id.ViewApplicantButton);
			viewProfileButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no applicant on screen there is no profile to open.
					if (_currentApplicant != null) {
						Intent intent = new Intent(getActivity(), ProfileActivity.class);
						intent.putExtra("ProfileId", _currentApplicant.Id());
						getActivity().startActivity(intent);
					}
					alertDialog.hide();
				}
			});
			
			Button viewAlbumsButton = (Button)view.findViewById(R.id.ToggleAccessToPrivatePhotosButton);
			// The private-photos button in the profile_actions layout is not offered on this
			// screen.
			viewAlbumsButton.setVisibility(View.GONE);
			
			Button reportButton = (Button)view.findViewById(R.id.ReportApplicantButton);
			reportButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both report and favorites act on _currentApplicant, the applicant on screen,
					// not on the one in the previous panel.
					ReportApplicant();
					alertDialog.hide();
				}
			});
			
			Button favoriteButton = (Button)view.findViewById(R.id.AddApplicantToFavoritesButton);
			favoriteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AddToFavorites();
					alertDialog.hide();
				}
			});
			
			Button cancelButton = (Button)view.findViewById(R.id.CancelButton);
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.hide();
				}
			});
			
			alertDialog.setView(view);
			
			alertDialog.show();
			break;

		}
		return super.onOptionsItemSelected(item);
	}
	
	private void SetContent() {
		// The loading spinner is swapped for the rating container once the first batch is queued.
		ProgressBar loadingProgress = (ProgressBar)_view.findViewById(R.id.RatingFragmentLoading);
		loadingProgress.setVisibility(View.GONE);
		RelativeLayout ratingContainer = (RelativeLayout)_view.findViewById(R.id.RatingFragmentContainer);
		ratingContainer.setVisibility(View.VISIBLE);
		_firstLoad = false;
		
		// Setup buttons
		ImageButton button1 = (ImageButton)_view.findViewById(R.id.Rating1Button);
		// Each of the four buttons sends its fixed score, from 1 to 4, through GiveScore.
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiveScore(1);
			}
		});
		ImageButton button2 = (ImageButton)_view.findViewById(R.id.Rating2Button);
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiveScore(2);
			}
		});
		ImageButton button3 = (ImageButton)_view.findViewById(R.id.Rating3Button);
		button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiveScore(3);
			}
		});
		ImageButton button4 = (ImageButton)_view.findViewById(R.id.Rating4Button);
		button4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiveScore(4);
			}
		});
		
		// Get objects
		HorizontalScrollView scrollView = (HorizontalScrollView)_view.findViewById(R.id.ApplicantScrollView);
		LinearLayout nameContainerLayout = (LinearLayout)_view.findViewById(R.id.ApplicantNameContainer);
		ImageView rightArrow = (ImageView)_view.findViewById(R.id.ApplicantRightArrow);
		
		// Size the applicant image to the screen
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;		
		
		RelativeLayout imageRelativeLayout = (RelativeLayout)_view.findViewById(R.id.ApplicantImageRelativeLayout);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageRelativeLayout.getLayoutParams();
		// Multiplying before dividing keeps integer precision: a 1080 by 1920 pixel screen gives a
		// width of 1080 * 80 / 100 = 864, and if 170 dp converts to 510 pixels the height becomes
		// 1920 - 510 = 1410.
		layoutParams.width = width * 80 / 100;
		int heightDedcuted = (int)Misc.ConvertDpToPixel(170, getActivity());
		layoutParams.height = height - heightDedcuted;
		
		ImageView loadingAnimation = (ImageView)_view.findViewById(R.id.ApplicantLoadingImageView);
		Animation animRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		loadingAnimation.startAnimation(animRotate);
		
		// All four bars collapse to 0.01 with a short 100 ms animation, since no score result
		// exists yet.
		SlideRatingBars(0.01f, 0.01f, 0.01f, 0.01f, 100);
		
		ShowNextApplicant();
	}
	
	/**
	 * Each bar scales horizontally from 0.01 to its own target over duration milliseconds, grows
	 * from its left edge and keeps its height at 1.0. setFillAfter holds the final width after the
	 * animation ends. Every call restarts from 0.01 rather than from the bar's current width.
	 */
	private void SlideRatingBars(float i1, float i2, float i3, float i4, int duration) {
		// Initialize start size
		float start = 0.01f;
		
		FrameLayout red = (FrameLayout)_view.findViewById(R.id.RedImage);
		ScaleAnimation scaleAnimation = new ScaleAnimation(start, i1, (float)1.0, (float)1.0);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(duration);
		red.startAnimation(scaleAnimation);
		
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(start, i2, (float)1.0, (float)1.0);
		scaleAnimation2.setFillAfter(true);
		scaleAnimation2.setDuration(duration);
		FrameLayout orange = (FrameLayout)_view.findViewById(R.id.OrangeImage);
		orange.startAnimation(scaleAnimation2);
		
		ScaleAnimation scaleAnimation3 = new ScaleAnimation(start, i3, (float)1.0, (float)1.0);
		scaleAnimation3.setFillAfter(true);
		scaleAnimation3.setDuration(duration);
		FrameLayout green = (FrameLayout)_view.findViewById(R.id.GreenImage); 
		green.startAnimation(scaleAnimation3);
		
		ScaleAnimation scaleAnimation4 = new ScaleAnimation(start, i4, (float)1.0, (float)1.0);
		scaleAnimation4.setFillAfter(true);
		scaleAnimation4.setDuration(duration);
		FrameLayout darkGreen = (FrameLayout)_view.findViewById(R.id.DarkGreenImage);
		darkGreen.startAnimation(scaleAnimation4);
	}
	
	private void ShowNextApplicant() {
		// While an applicant is on screen this method does nothing, so callers clear
		// _currentApplicant before calling it to advance.
		if (_currentApplicant == null) {
			
			ApplicantForRating nextApplicant = null;
			// The first NotRated entry in queue order is taken; entries awaiting a score reply and
			// reported entries are skipped.
			for (ApplicantForRating a : _applicants) {
				if (a.Status == ApplicantForRating.RatingStatus.NotRated) {
					nextApplicant = a;
					break;
				}
			}
			
			if (nextApplicant == null) {
				// None of the applicants unrated, load new applicants
				((ApplicationController)getActivity().getApplication()).ProfileService().GetApplicants();
				// _currentApplicant stays null and the views still show the last applicant's
				// details; a later batch with newcomers calls this method again.
				return;
			}
			
			// Count not rated applicants
			int notRatedCount = 0;
			for (ApplicantForRating a : _applicants) {
				if (a.Status == ApplicantForRating.RatingStatus.NotRated) {
					notRatedCount += 1;
				}
			}
			// The count includes the applicant about to be shown. With five unrated, no request is
			// sent; with four, one is sent. While the count stays at four or below, a request goes
			// out on each advance.
			if (notRatedCount <= 4) {
				// Load new applicants when 4 or fewer are left
				((ApplicationController)getActivity().getApplication()).ProfileService().GetApplicants();
			}
			
			// From here the applicant counts as on screen, though its entry keeps NotRated status
			// until GiveScore or ReportApplicant changes it.
			_currentApplicant = nextApplicant.Applicant;
			// Set data for new applicants
			
			// Main picture
			ImageView applicantImageView = (ImageView)_view.findViewById(R.id.ApplicantImageView);
			String pictureURL = Misc.GetImageUrl(_currentApplicant.PictureId(), Picture.PictureSizeEnum.full, false);
			// _defaultOptions caches the picture in memory and on disc, and shows the transparent
			// background when the URL is empty.
			Misc.DisplayImage(pictureURL, applicantImageView, _defaultOptions);
			
			// Name
			TextView applicantNameTextView = (TextView)_view.findViewById(R.id.ApplicantNameTextView);
			applicantNameTextView.setText(_currentApplicant.Name() + ", " + _currentApplicant.Country(), BufferType.NORMAL);
			
			// Hair color
			TextView applicantHairTextView = (TextView)_view.findViewById(R.id.ApplicantHairTextView);
			// When GetPropertyIndex returns -1, setText is skipped and the view keeps the previous
			// applicant's text; the same holds for the other indexed properties below.
			int propertyIndex = Property.GetPropertyIndex(Property.ProfilePropertyType.HairColor, _currentApplicant.HairColor());
			if (propertyIndex != -1) {
				applicantHairTextView.setText(getResources().getStringArray(R.array.HairColorArray)[propertyIndex]);
			}
			
			// Eye color
			TextView applicantEyeColorTextView = (TextView)_view.findViewById(R.id.ApplicantEyeColorTextView);
			// Eye color is shown as the raw value, with no lookup.
			applicantEyeColorTextView.setText(_currentApplicant.EyeColor(), BufferType.NORMAL);
			
			// Body type
			TextView applicantBodyTypeTextView = (TextView)_view.findViewById(R.id.ApplicantBodyTypeTextView);
			propertyIndex = Property.GetPropertyIndex(Property.ProfilePropertyType.BodyType, _currentApplicant.BodyType());
			if (propertyIndex != -1) {
				applicantBodyTypeTextView.setText(getResources().getStringArray(R.array.BodyTypesArray)[propertyIndex]);
			}
			
			// Zodiacsign
			TextView applicantZodiacSignTextView = (TextView)_view.findViewById(R.id.ApplicantZodiacSignTextView);
			// Zodiacsign holds a string resource name; an empty or null value gives empty text.
			applicantZodiacSignTextView.setText(GetStringResourceByName(_currentApplicant.Zodiacsign()));
			
			// Relationship status
			TextView applicantRelationshipStatusTextView = (TextView)_view.findViewById(R.id.ApplicantRelationshipStatusTextView);
			propertyIndex = Property.GetPropertyIndex(Property.ProfilePropertyType.RelationshipStatus, _currentApplicant.RelationshipStatus());
			if (propertyIndex != -1) {
				applicantRelationshipStatusTextView.setText(getResources().getStringArray(R.array.RelationShipStatusArray)[propertyIndex]);
			}
	
			// Job title
			TextView applicantJobTitleTextView = (TextView)_view.findViewById(R.id.ApplicantJobTitleTextView);
			if (!TextUtils.isEmpty(_currentApplicant.Job())) {
				// \r\n sequences are stripped before the lookup so that they do not prevent a
				// match; with an empty Job the view is left unchanged.
				String job = _currentApplicant.Job().replace("\r\n", "");
				propertyIndex = Property.GetPropertyIndex(Property.ProfilePropertyType.Job, job);
				
				if (propertyIndex != -1) {
					applicantJobTitleTextView.setText(getResources().getStringArray(R.array.JobsArray)[propertyIndex]);
				}
			}
			
			// Smoking
			TextView applicantSmokingTextView = (TextView)_view.findViewById(R.id.ApplicantSmokingTextView);
			propertyIndex = Property.GetPropertyIndex(Property.ProfilePropertyType.Smoking, _currentApplicant.Smoking());
			if (propertyIndex != -1) {
				applicantSmokingTextView.setText(getResources().getStringArray(R.array.SmokingArray)[propertyIndex]);
			}
			
			// Car
			TextView applicantCarOwnerTextView = (TextView)_view.findViewById(R.id.ApplicantCarOwnerTextView);
			// A non-empty CarOwner is treated as a string resource name; an empty or null value
			// shows the No string instead.
			applicantCarOwnerTextView.setText(TextUtils.isEmpty(_currentApplicant.CarOwner()) == false
					? GetStringResourceByName(_currentApplicant.CarOwner()) : getString(R.string.No));
			
			// Home owner
			TextView applicantHomeOwnerTextView = (TextView)_view.findViewById(R.id.ApplicantHomeOwnerTextView);
			applicantHomeOwnerTextView.setText(TextUtils.isEmpty(_currentApplicant.HomeOwner()) == false
					? GetStringResourceByName(_currentApplicant.HomeOwner()) : getString(R.string.No));
			
	
		}
	}
	
	private void ShowNoreMoreApplicants() {
		// This is reached only when a batch comes back empty.
		TextView NoApplicantsTextView = (TextView)_view.findViewById(R.id.NoApplicantsTextView);
		NoApplicantsTextView.setVisibility(View.VISIBLE);
	}
	
	private void GiveScore(int score) {
		// Without an applicant on screen, a tap only asks for a new batch and sends no score.
		if (_currentApplicant == null) {
			((ApplicationController)getActivity().getApplication()).ProfileService().GetApplicants();
			return;
		}
		
		// Set status for the rated user on _applicants list
		synchronized(_applicants) {
			// The entry stays queued under the new status, so the batch receiver's Id check still
			// treats it as present and does not add it again.
			for (ApplicantForRating a : _applicants) {
				if (a.Applicant.Id().equals(_currentApplicant.Id())) {
					a.Status = ApplicantForRating.RatingStatus.RatedNoServerReplay;
					break;
				}
			}
		}
		
		// Move to next applicant
		_justRatedApplicant = _currentApplicant;
		_currentApplicant = null;
		
		// The bars collapse until the score reply gives new values.
		SlideRatingBars(0.01f, 0.01f, 0.01f, 0.01f, 100);
		
		((ApplicationController)getActivity().getApplication()).ProfileService().GiveScore(_justRatedApplicant.Id(), score);
		
		// The previous panel is filled before the main view moves to the next applicant; the score
		// request has already been sent by then.
		ShowJustRated();
		
		ShowNextApplicant();
	}
	
	/**
	 * Receiver for score replies; it is created once in onActivityCreated and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver _giveScoreToken;
	
	private void ShowScoreResult(APIResponses.RatingGiveScoreResponse result) {
		if (result != null && result.ID().equals(_justRatedApplicant.Id())) {
			ImageView inOutImage = (ImageView)_view.findViewById(R.id.VotingStatusImageView);
			
			if (result.RatingStatus()) {
				inOutImage.setImageResource(R.drawable.v_in);
			}
			else {
				inOutImage.setImageResource(R.drawable.v_out);
			}

			// Each of RVI1P to RVI4P is divided by 100, so a value of 25 scales its bar to 0.25 of
			// full width over 800 ms.
			SlideRatingBars(result.RVI1P()/100.0f, result.RVI2P()/100.0f, result.RVI3P()/100.0f, result.RVI4P()/100.0f, 800);
		}
	}
	
	/**
	 * The panel is filled from _justRatedApplicant, and the status image is reset to v_out until
	 * ShowScoreResult sets the outcome of the reply.
	 */
	private void ShowJustRated() {
		// Set image
		ImageView image = (ImageView)_view.findViewById(R.id.PreviousApplicantProfileImage);
		// The listener reads _justRatedApplicant when tapped, so it opens whoever was rated most
		// recently at that moment.
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ProfileActivity.class);
				intent.putExtra("ProfileId", _justRatedApplicant.Id());
				getActivity().startActivity(intent);
			}
		});
		Misc.DisplayImage(Misc.GetImageUrl(_justRatedApplicant.PictureId(), Picture.PictureSizeEnum.profilesmall, true), image);
		
		// Set Name
		TextView name = (TextView)_view.findViewById(R.id.PreviousApplicantName);
		name.setText(_justRatedApplicant.Name() + ", " + _justRatedApplicant.Country(), BufferType.NORMAL);
		
		// Set age
		TextView age = (TextView)_view.findViewById(R.id.PreviousApplicantAge);
		// Age is appended directly after the Age string; no separator is added here.
		age.setText(getString(R.string.Age) + _justRatedApplicant.Age(), BufferType.NORMAL);
		
		// Set status to not known yet
		ImageView statusImage = (ImageView)_view.findViewById(R.id.VotingStatusImageView);
		statusImage.setImageResource(R.drawable.v_out);
	}
	
	/**
	 * Created on the first AddToFavorites call rather than in onActivityCreated.
	 */
	private BroadcastReceiver _toggleFavoriteToken;
	
	private void AddToFavorites() {
		// With no applicant on screen there is nobody to add.
		if (_currentApplicant == null) {
			return;
		}
		// The receiver is registered on first use and stays registered until onDestroy.
		if (_toggleFavoriteToken == null) {
			_toggleFavoriteToken = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					APIResponses.ToggleFavoriteResponse response = intent.getParcelableExtra("com.zenmelio.ToggleFavoriteMessage");
					// A false wasFavorite shows the added message; any other value shows the
					// removed message.
					if (response.wasFavorite() == false) {
						Toast.makeText(getActivity(), getString(R.string.ProfileAddedToFavorites), Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(getActivity(), getString(R.string.ProfileRemovedFromFavorites), Toast.LENGTH_SHORT).show();
					}
				}
			};
			Utilities.registerForResponse(_toggleFavoriteToken, "com.zenmelio.ToggleFavoriteMessage");
		}
		((ApplicationController)getActivity().getApplication()).ProfileService().ToggleFavorite(_currentApplicant.Id());
	}
	
	private BroadcastReceiver _reportToken;
	
	private void ReportApplicant() {
		if (_currentApplicant == null) {
			((ApplicationController)getActivity().getApplication()).ProfileService().GetApplicants();
			return;
		}
		
		// Set status on applicant list
		synchronized(_applicants) {
			for (ApplicantForRating a : _applicants) {
				if (a.Applicant.Id() == _currentApplicant.Id()) {
					a.Status = ApplicantForRating.RatingStatus.ReportedNoServerReply;
					break;
				}
			}
		}
		
		// Like favorites, this receiver is created on the first report and stays registered until
		// onDestroy.
		if (_reportToken == null) {
			_reportToken = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					APIResponses.ReportProfileResponse response = intent.getParcelableExtra("com.zenmelio.ReportProfileMessage");
					String profileId = response.ID();
					
					// Change status when server replys.
					for(ApplicantForRating a : _applicants) {
						if (a.Applicant.Id().equals(profileId)) {
							a.Status = ApplicantForRating.RatingStatus.ReportedWithServerReply;
							break;
						}
					}
					Toast.makeText(getActivity(), getString(R.string.ProfileWasReported), Toast.LENGTH_SHORT).show();
				}
			};
			Utilities.registerForResponse(_reportToken, "com.zenmelio.ReportProfileMessage");
		}
		((ApplicationController)getActivity().getApplication()).ProfileService().ReportProfile(_currentApplicant.Id(), 45, "Android applicant reported");
		// Clearing _currentApplicant right after the request lets the screen move on without
		// waiting for the reply.
		_currentApplicant = null;
		ShowNextApplicant();
	}
	
	@Override
	public void onDestroy() {
		// Each receiver field that is set is unregistered and cleared; the favorite and report
		// receivers may never have been created.
		super.onDestroy();
		// Clearing the fields lets onActivityCreated register new receivers if it runs again.
		if (_getApplicantsToken != null) {
			Utilities.unregisterForResponse(_getApplicantsToken);
			_getApplicantsToken = null;
		}
		if (_giveScoreToken != null) {
			Utilities.unregisterForResponse(_giveScoreToken);
			_giveScoreToken = null;
		}
		if (_toggleFavoriteToken != null) {
			Utilities.unregisterForResponse(_toggleFavoriteToken);
			_toggleFavoriteToken = null;
		}
		if (_reportToken != null) {
			Utilities.unregisterForResponse(_reportToken);
			_reportToken = null;
		}
	}
	
	private BroadcastReceiver _getApplicantsToken;
	
	/**
	 * Queue of applicants in arrival order, each with its status; an entry leaves it only when a
	 * score reply names its Id.
	 */
	private List<ApplicantForRating> _applicants = new ArrayList<ApplicantForRating>();
	/**
	 * Null means no applicant is on screen, and only then does ShowNextApplicant advance.
	 */
	private Profile.ApplicantSmall _currentApplicant;
	private Profile.ApplicantSmall _justRatedApplicant;
	/**
	 * Stays true until the first non-empty batch has built the screen.
	 */
	private boolean _firstLoad = true;
	private View _view;
	private DisplayImageOptions _defaultOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.transparentbg)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	/**
	 * Pairs an applicant with an int status from RatingStatus; the code compares these values only
	 * for equality.
	 */
	private static class ApplicantForRating {
		public static class RatingStatus {
			public static final int NotRated = 0;
			public static final int RatedNoServerReplay = 10;
			public static final int RatedWithServerReplay = 20;
			public static final int ReportedNoServerReply = 30;
			public static final int ReportedWithServerReply = 40;
		}
		public Profile.ApplicantSmall Applicant;
		public int Status;
	}
	
	private final int MENU_APPLICANT_DIALOG = 1;
	
	/**
	 * Looks up a string resource by name in the app's package; empty or null input returns an
	 * empty string without any lookup.
	 */
	private String GetStringResourceByName(String aString) {
		if (TextUtils.isEmpty(aString)) {
			return "";
		}
		String packageName = getActivity().getPackageName();
		int resId = getResources().getIdentifier(aString, "string", packageName);
		return getString(resId);
	}
	
}
