/*
 * Runs the picture step of profile creation inside the CreateProfile2 pager. The upload button and
 * the photo both ask the activity to show its upload pop-up. The fragment hands the activity three
 * actions that the upload drives in turn: started, complete or error. Started swaps the button for
 * a progress bar, and complete keeps the image id, downloads the full-size picture and shows it.
 * An error from the action or from a connection-error broadcast brings the button back with a
 * toast, and Continue checks the stored id against the mandatory-picture setting before saving it
 * and paging on.
 */
package com.zenmelio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.CreateProfile2;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Picture;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.ImageManager;
import com.zenmelio.utils.Misc;
import com.zenmelio.utils.Utilities;

public class Step2 extends Fragment
{
	/**
	 * Id of the last completed upload; null until one completes, and Continue passes it to the
	 * signup model as it is.
	 */
	private String _singupImageId;
	private BroadcastReceiver _uploadError;
	private ImageView _image;

	/**
	 * The pager calls this as the page is shown or hidden, possibly before the fragment is
	 * attached, hence the null check before asking the activity to mark the current step.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if( isVisibleToUser )
		{
			if(getActivity() != null)
			{
				((CreateProfile2)getActivity()).SelectCurrentStep();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_account_step2, container, false);

		_image = (ImageView)view.findViewById(R.id.SignupPhoto);
		final Button uploadButton = (Button)view.findViewById(R.id.Step2SelectUploadPicture);
		final ProgressBar progressIndicator = (ProgressBar)view.findViewById(R.id.SignupImageLoadingAnimation);



		final Button continueButton = (Button)view.findViewById(R.id.SignupStep4Continue);

		uploadButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((CreateProfile2)getActivity()).ShowUploadPopUp().Invoke();
			}
		});

		_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((CreateProfile2)getActivity()).ShowUploadPopUp().Invoke();
			}
		});

		((CreateProfile2)getActivity()).setUploadStarted(new Action()
		{
			@Override
			public void Invoke()
			{
				// The button stays hidden after a successful upload as well; from then on tapping
				// the photo is the way to pick another picture.
				uploadButton.setVisibility(View.GONE);
				progressIndicator.setVisibility(View.VISIBLE);
			}
		});

		((CreateProfile2)getActivity()).setUploadComplete(new Action<String>()
		{
			@Override
			public void Invoke(final String imageId)
			{
				_singupImageId = imageId;
				// Builds the full-size URL for the new id; the bitmap callback then replaces the
				// progress bar with the photo.
				String imageUrl = Misc.GetImageUrl(imageId, Picture.PictureSizeEnum.full, true);
				ImageManager.ImageViewExtensionMethods.getBitmap(imageUrl, new ImageManager.ImageViewExtensionMethods.DownloadComplete()
				{
					@Override
					public void getResult(Bitmap bitmap)
					{
						progressIndicator.setVisibility(View.GONE);
						_image.setImageBitmap(bitmap);
						_image.setVisibility(View.VISIBLE);

					}
				});
			}
		});

		((CreateProfile2)getActivity()).setUploadError(new Action<String>()
		{
			@Override
			public void Invoke(String errorMessage)
			{
				// Brings the upload button back so the user can retry; the toast is skipped once
				// the fragment has left its activity.
				uploadButton.setVisibility(View.VISIBLE);
				progressIndicator.setVisibility(View.GONE);
				if(getActivity() != null)
				{
					Toast messageToast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG);
					messageToast.setGravity(Gravity.CENTER, 0, 0);
					messageToast.show();
				}

			}
		});

		// The receiver goes with the view it resets (onDestroyView), so each view made registers
		// one connection-error receiver of its own.
		if(_uploadError == null)
		{
			_uploadError = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					// Same reset as the action error path, but with a fixed message string rather
					// than one carried by the broadcast.
					uploadButton.setVisibility(View.VISIBLE);
					progressIndicator.setVisibility(View.GONE);
					if(getActivity() != null)
					{
						Toast messageToast = Toast.makeText(getActivity(), getString(R.string.UploadError), Toast.LENGTH_LONG);
						messageToast.setGravity(Gravity.CENTER, 0, 0);
						messageToast.show();
					}
				}
			};
			Utilities.registerForResponse(_uploadError, "com.zenmelio.ConnectionErrorMessage");
		}

		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With the picture optional, an empty or null id still passes. Example: mandatory
				// false and no upload done, so setPictureID(null) runs and the pager moves on.
				if(GlobalConfig.SignupPictureMandatory() && TextUtils.isEmpty(_singupImageId))
				{
					Toast messageToast = Toast.makeText(getActivity(), getString(R.string.Step1PictureRequired), Toast.LENGTH_LONG);
					messageToast.setGravity(Gravity.CENTER, 0, 0);
					messageToast.show();
				}
				else
				{
					((ApplicationController)getActivity().getApplication()).SignupModel().setPictureID(_singupImageId);
					((CreateProfile2)getActivity()).ViewPager().setCurrentItem(((CreateProfile2)getActivity()).GetNextStep(Step2.class.getName()), true);
					((CreateProfile2)getActivity()).SelectCurrentStep();
				}
			}
		});

		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The receiver's handler holds this view's button and progress bar, so it must not outlive
		// the view.
		if(_uploadError != null)
		{
			Utilities.unregisterForResponse(_uploadError);
			_uploadError = null;
		}
	}
}
