/*
 * Runs the profile pager in one of three modes read from the starting intent: full signup with
 * four pages, signup resumed at step 2 with three pages seeded from the stored identity, or
 * editing profile or location with two pages. SignupAdapter picks the page classes for the mode.
 * GetNextStep maps a page class name to the index of the page after it. SelectCurrentStep colours
 * the step indicators for the pager's current index. The photo dialog in ShowUploadPopUp starts a
 * gallery or camera request, and onActivityResult hands the result to UploadPictureNew, which
 * reports progress through the UploadStarted, UploadComplete and UploadError callbacks.
 */
package com.zenmelio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.fragment.Step1;
import com.zenmelio.fragment.Step2;
import com.zenmelio.fragment.Step3;
import com.zenmelio.fragment.Step4;
import com.zenmelio.fragment.Step4Required;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.ImageUploader;
import com.zenmelio.view.CustomViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CreateProfile2 extends FragmentActivity {

	/**
	 * Opens the photo source dialog; onCreate assigns its own dialog builder here, replacing
	 * anything set through the setter earlier.
	 */
	private Action ShowUploadPopUp;
	public Action ShowUploadPopUp() { return ShowUploadPopUp; }
	public void setShowUploadPopUp(Action showUploadPopUp) { ShowUploadPopUp = showUploadPopUp; }

	/**
	 * UploadPictureNew invokes this directly at its start, so it has to be set before any picture
	 * result comes back.
	 */
	private Action UploadStarted;
	public Action UploadStarted() { return UploadStarted; }
	public void setUploadStarted(Action uploadStarted) { UploadStarted = uploadStarted; }
	
	/**
	 * Handed to ImageUploader as the success callback once a file path has been found.
	 */
	private Action UploadComplete;
	public Action UploadComplete() { return UploadComplete; }
	public void setUploadError(Action uploadError) { UploadError = uploadError; }
	
	/**
	 * Invoked with the upload error text when no path is found or resolving one throws; it is also
	 * handed to ImageUploader.
	 */
	private Action UploadError;
	public Action UploadError() { return UploadError; }
	public void setUploadComplete(Action uploadComplete) { UploadComplete = uploadComplete; }
	
	private Action SelectSignupCountryCodeCallback;
	public Action SelectSignupCountryCodeCallback() { return SelectSignupCountryCodeCallback; }
	public void setSelectSignupCountryCodeCallback(Action value) { SelectSignupCountryCodeCallback = value; }

	private int LocationType;
	public int LocationType() { return LocationType; }
	public void setLocationType(int value) { LocationType = value; }

	private boolean ShowSignupStep2;
	public boolean ShowSignupStep2() { return ShowSignupStep2; }
	public void setShowSignupStep2(boolean value) { ShowSignupStep2 = value; }

	/// <summary>
	/// Step to edit profile - skip step 1,2
	/// </summary>
	private boolean IsEditProfile;
	public boolean IsEditProfile() { return IsEditProfile; }
	public void setIsEditProfile(boolean value) { IsEditProfile = value; }
	
	/// <summary>
	/// Edit location page
	/// </summary>
	private boolean IsEditLocation;
	public boolean IsEditLocation() { return IsEditLocation; }
	public void setIsEditLocation(boolean value) { IsEditLocation = value; }

	private CustomViewPager ViewPager;
	public CustomViewPager ViewPager() { return ViewPager; }
	public void setViewPager(CustomViewPager value) { ViewPager = value; }

	/**
	 * Built once in onCreate with the same three mode flags as the activity, so its page order
	 * agrees with GetNextStep.
	 */
	private SignupAdapter _adapter;
	/**
	 * Step indicators; SelectCurrentStep colours the one at the pager index black and the others
	 * light gray.
	 */
	private ImageView _step1Image, _step2Image, _step3Image, _step4Image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When resuming signup at step 2, the signup model is seeded from the stored identity.
		setShowSignupStep2(getIntent().getBooleanExtra("ShowSignupStep2", false));
		if (ShowSignupStep2)
		{
			String id = ((ApplicationController)getApplication()).Identity().ID();
			
			// Calendar.MONTH counts from zero, so the stored month adds one: a March birthday
			// reads as 2 and is saved as 3.
			Calendar birthday = Calendar.getInstance();
			birthday.setTime(((ApplicationController)getApplication()).Identity().Birthday());
			
	        ((ApplicationController)getApplication()).SignupModel().setId(id);
	        ((ApplicationController)getApplication()).SignupModel().setYear(birthday.get(Calendar.YEAR));
	        ((ApplicationController)getApplication()).SignupModel().setMonth(birthday.get(Calendar.MONTH) + 1);
	        ((ApplicationController)getApplication()).SignupModel().setDay(birthday.get(Calendar.DAY_OF_MONTH));
		}
		
		// ShowSignupStep2 is checked before these two flags in both GetNextStep and the adapter,
		// so it wins if several are set.
		setIsEditProfile(getIntent().getBooleanExtra("IsEditProfile", false));
		setIsEditLocation(getIntent().getBooleanExtra("IsEditLocation", false));

		// Each of the dialog's three buttons dismisses it; gallery and camera first start their
		// request.
		ShowUploadPopUp = new Action() { public void Invoke() {
			
			final AlertDialog alertDialog = new AlertDialog.Builder(CreateProfile2.this).create();

			LinearLayout view = (LinearLayout)getLayoutInflater().inflate(R.layout.adiacent_upload_photo, null);
			
			Button photoGalleryButton = (Button)view.findViewById(R.id.PhotoGalleryButton);
			photoGalleryButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v)
			{
				OpenPhotoGallery();
				alertDialog.dismiss();
			}});
			
			Button cameraButton = (Button)view.findViewById(R.id.CameraButton);
			cameraButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v)
			{
				StartCamera();
				alertDialog.dismiss();
			}});
			
			Button cancelButton = (Button)view.findViewById(R.id.CancelButton);
			cancelButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v)
			{
				alertDialog.dismiss();
			}});
			
			alertDialog.setView(view);
			alertDialog.show();
		}};

		setContentView(R.layout.activity_create_profile);
		
		// The flags are copied before setAdapter, so the first getCount call already sees the
		// mode.
		_adapter = new SignupAdapter(getSupportFragmentManager());
		_adapter.IsEditProfile = IsEditProfile;
		_adapter.ShowSignupStep2 = ShowSignupStep2;
		_adapter.IsEditLocation = IsEditLocation;

		ViewPager = (CustomViewPager)findViewById(R.id.SignupPager);
		// Swiping between pages is passed as enabled only in the two edit modes.
		ViewPager.SlidingEnabled(IsEditProfile || IsEditLocation);
		ViewPager.setAdapter(_adapter);

		_step1Image = (ImageView)findViewById(R.id.Step1Image);
		_step2Image = (ImageView)findViewById(R.id.Step2Image);
		_step3Image = (ImageView)findViewById(R.id.Step3Image);
		_step4Image = (ImageView)findViewById(R.id.Step4Image);
		
		// Resumed signup has three pages, so the fourth indicator is hidden.
		if (ShowSignupStep2)
			_step4Image.setVisibility(View.GONE);
		
		// Edit modes have two pages, which leaves only the first two indicators visible.
		if (IsEditProfile || IsEditLocation) {
			_step3Image.setVisibility(View.GONE);
			_step4Image.setVisibility(View.GONE);
		}
		
		// Colours the indicators for the pager's starting index.
		SelectCurrentStep();
	}

	@Override
	protected void onResume() {
		// Records this activity's class name in the application while it is in the foreground;
		// onPause clears it to null.
		super.onResume();

		((ApplicationController)getApplication()).setCurrentActivityType(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();

		((ApplicationController)getApplication()).setCurrentActivityType(null);
	}
	
	/**
	 * Request code 1 marks a gallery pick for onActivityResult.
	 */
	private void OpenPhotoGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
        startActivityForResult(intent, 1);
	}
	
	/**
	 * Request code 2 marks a camera capture; without an output URI the camera returns a small
	 * bitmap in the result extras, which UploadPictureNew saves to a file.
	 */
	private void StartCamera() {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Cancelled requests and results without an intent are dropped here, so no upload callback
	    // fires for them. Both request codes take the same path, because UploadPictureNew tells
	    // them apart by whether the intent carries a URI.
	    if (resultCode == RESULT_OK)
	    {
	    	if (data != null)
			{
				if (requestCode == 1) UploadPictureNew(data);
				else if (requestCode == 2) UploadPictureNew(data);
			}
	    }
	}

	/**
	 * Returns the pager index of the page that follows the named fragment class in the current
	 * mode, or -1 for the last signup page or an unknown name. Mode checks run first, and a class
	 * a mode doesn't list falls through to the default mapping. Example: in edit profile mode
	 * Step4 sits at index 0 and Step3 at 1, so Step4 gives 1 and Step3 gives 0; in plain signup
	 * Step2 gives 2.
	 */
	public int GetNextStep(String fragment)
	{
		int nextFragment = -1;

		if (ShowSignupStep2)
		{
			if (fragment.equals(Step2.class.getName())) return 1;
			if (fragment.equals(Step3.class.getName())) return 2;
			if (fragment.equals(Step4Required.class.getName())) return -1;
		}

		if (IsEditProfile)
		{
			if (fragment.equals(Step4.class.getName())) return 1;
			if (fragment.equals(Step3.class.getName())) return 0;
		}
		
		if (IsEditLocation)
		{
			if (fragment.equals(Step3.class.getName())) return 1;
			if (fragment.equals(Step4.class.getName())) return 0;
		}

		if (fragment.equals(Step1.class.getName())) nextFragment = 1;
		else if (fragment.equals(Step2.class.getName())) nextFragment = 2;
		else if (fragment.equals(Step3.class.getName())) nextFragment = 3;
		else if (fragment.equals(Step4Required.class.getName())) nextFragment = -1;

		return nextFragment;
	}
	
	public void SelectCurrentStep() {
		// An index above 3 matches no case and leaves the colours as they were.
		switch (ViewPager.getCurrentItem()) {
			case 0:
				_step1Image.setBackgroundColor(Color.BLACK);
				_step2Image.setBackgroundColor(Color.LTGRAY);
				_step3Image.setBackgroundColor(Color.LTGRAY);
				_step4Image.setBackgroundColor(Color.LTGRAY);
				break;
			case 1:
				_step1Image.setBackgroundColor(Color.LTGRAY);
				_step2Image.setBackgroundColor(Color.BLACK);
				_step3Image.setBackgroundColor(Color.LTGRAY);
				_step4Image.setBackgroundColor(Color.LTGRAY);
				break;
			case 2:
				_step1Image.setBackgroundColor(Color.LTGRAY);
				_step2Image.setBackgroundColor(Color.LTGRAY);
				_step3Image.setBackgroundColor(Color.BLACK);
				_step4Image.setBackgroundColor(Color.LTGRAY);
				break;
			case 3:
				_step1Image.setBackgroundColor(Color.LTGRAY);
				_step2Image.setBackgroundColor(Color.LTGRAY);
				_step3Image.setBackgroundColor(Color.LTGRAY);
				_step4Image.setBackgroundColor(Color.BLACK);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// In either edit mode, back simply closes the activity.
		if (IsEditProfile() || IsEditLocation())
		{
			super.onBackPressed();
		}
		else
		{
			// On page index 2 or 3, back steps one page back; on index 0 or 1 it asks whether to
			// sign out instead.
			if (ViewPager.getCurrentItem() > 1)
			{
				ViewPager.setCurrentItem(ViewPager.getCurrentItem()-1, true);
				SelectCurrentStep();
			}
			else
				new AlertDialog.Builder(this)
				.setTitle(R.string.SignOut)
			    .setMessage(R.string.SignOutConfirm)
			    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	// Yes removes the stored identity, opens Login and finishes this activity,
			        	// so back can't return to it.
			        	ApplicationController application = (ApplicationController)getApplication();
			        	application.RemoveIdentity();
			            Intent startActivity = new Intent(CreateProfile2.this, Login.class);
			            startActivity(startActivity);
			            finish();
			        }
			     })
			     .setNegativeButton(R.string.No, null).show();
		}
	}
	
	/**
	 * Maps pager positions to new step fragments for the mode. Positions beyond the mode's count
	 * match no case and return null.
	 */
	private class SignupAdapter extends FragmentPagerAdapter {
	    private boolean IsEditProfile;
	    private boolean ShowSignupStep2;
	    private boolean IsEditLocation;

	    public SignupAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public int getCount() {
	    	if (ShowSignupStep2)
	    		return 3;
	    	else
	    		return IsEditProfile || IsEditLocation ? 2 : 4;
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	
	    	Fragment fragment = null;

	    	if (ShowSignupStep2)
	    	{
		    	switch (position)
		        {
		            case 0:
		            	fragment = new Step2();
		            	break;
		            case 1:
		            	fragment = new Step3();
		            	break;
		            case 2:
		            	fragment = new Step4Required();
		            	break;
		        }
	    	}
	    	else if (IsEditProfile)
	    	{
		    	// Edit profile shows Step4 first and Step3 second, the reverse of edit location
		    	// below.
		    	switch (position)
		        {
		            case 0:
		            	fragment = new Step4();
		            	break;
		            case 1:
		            	fragment = new Step3();
		            	break;
		        }
	    	}
	    	else if (IsEditLocation)
	    	{
		    	switch (position)
		        {
		            case 0:
		            	fragment = new Step3();
		            	break;
		            case 1:
		            	fragment = new Step4();
		            	break;
		        }
	    	}
	    	else
	    	{
		    	switch (position)
		        {
		            case 0:
		            	fragment = new Step1();
		            	break;
		            case 1:
		            	fragment = new Step2();
		            	break;
		            case 2:
		            	fragment = new Step3();
		            	break;
		            case 3:
		            	fragment = new Step4Required();
		            	break;
		        }
	    	}

	        return fragment;
	    }
	}
	
	/**
	 * UploadStarted is invoked before the image path is resolved. An empty path invokes
	 * UploadError with the error text; otherwise ImageUploader receives UploadComplete and
	 * UploadError. Exceptions and a null intent show a toast and invoke UploadError too.
	 */
	private void UploadPictureNew(Intent data)
	{
		Toast.makeText(this, getString(R.string.Uploading), Toast.LENGTH_LONG).show();
		UploadStarted.Invoke();
		
		// Stays empty if neither branch finds a path, which sends control to the error branch
		// below.
		String filePath = "";
 
        try
        {
            if (data != null)
            {
                Uri imageUri = data.getData();
     
                // A gallery pick returns a content URI; its file path is read from the MediaStore
                // DATA column of the first cursor row.
                if (imageUri != null)
                {
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                else
                {
                	// A camera result without a URI carries the picture as a Bitmap under the
                	// "data" extra.
                	Bundle extras = data.getExtras();
                    
                    if (extras != null)
                	{
                		Bitmap bitmap = (Bitmap) extras.get("data");
                        
               		 	// Saved in a package-named folder under the public Pictures directory,
               		 	// with the capture time in the file name, so ImageUploader can read it
               		 	// back by path.
               		 	File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getApplicationContext().getPackageName());
                        directory.mkdirs();
                        filePath = directory.getPath() + "/" + "IMG_" + new SimpleDateFormat("yyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
                        
                        try
               		 	{
                			FileOutputStream fos = new FileOutputStream(filePath);
                			bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                			fos.close();
               		 	}
                        catch (Exception ex)
                        {
                        	// A write failure only shows its message; filePath is already set by
                        	// this point, so the upload below is still attempted.
                        	Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                	}
                }
                
                if (TextUtils.isEmpty(filePath))
                {
    				Toast.makeText(this, getString(R.string.UploadError), Toast.LENGTH_LONG).show();
    				
    				UploadError.Invoke(getString(R.string.UploadError));
                }
                else
                {
					ImageUploader.uploadFile(((ApplicationController)getApplication()), CreateProfile2.this, filePath, 1, true, UploadComplete, UploadError);
                }
            }
            else
            {
				Toast.makeText(this, getString(R.string.UploadError), Toast.LENGTH_LONG).show();
				UploadError.Invoke(getString(R.string.UploadError));
            }
        }
        catch (Exception ex)
        {
			// Any exception during path lookup or file handling ends here with the generic error
			// text, for example a null cursor from the query.
			Toast.makeText(this, getString(R.string.UploadError), Toast.LENGTH_LONG).show();
			UploadError.Invoke(getString(R.string.UploadError));
        }
	}

}
