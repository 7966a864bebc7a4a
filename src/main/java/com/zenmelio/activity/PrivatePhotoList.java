/*
 * Shows one profile's private photos in a grid and lets the owner delete them. onCreate reads the
 * profile extras, registers a receiver for the GetPictures reply and asks the picture service for
 * the private pictures. When the reply arrives, SetContent inflates the layout, wires the header
 * and the profile navigation, and either shows a message or fills the grid. _imagesList and
 * _pictureIds are kept in step by index. The delete reply removes a picture from both lists, then
 * fades its cell before the grid refreshes, and the menu key fades the bottom bar in or out.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.adapter.ImageAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.Picture;
import com.zenmelio.utils.Misc;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class PrivatePhotoList extends Activity {
	private String _profileId, _profileName;
	private boolean _isFemale, _useCdn, _isPrivatePhotos;
	private BroadcastReceiver _getPicturesToken, _deletePictureToken;
	/**
	 * Grid image URLs, in the same order as _pictureIds, so index i of both lists names the same
	 * picture; the adapter reads this very list.
	 */
	private List<String> _imagesList;
	private List<String> _pictureIds;
	/**
	 * Fades a deleted cell from full to one-tenth opacity; _fadeOut and _fadeIn hide and show the
	 * bottom bar.
	 */
	private AlphaAnimation _fadeOutImage;
	private AlphaAnimation _fadeOut;
	private AlphaAnimation _fadeIn;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _fadeOutImage = new AlphaAnimation(1, 0.1f);
        _fadeOutImage.setDuration(500);
        
        _fadeOut = new AlphaAnimation(1, 0);
        _fadeOut.setDuration(500);
        
        _fadeIn = new AlphaAnimation(0, 1);
        _fadeIn.setDuration(500);
        
        // A missing IsFemale extra defaults to false.
        _profileId = getIntent().getStringExtra("ProfileId");
        _isFemale = getIntent().getBooleanExtra("IsFemale", false);
        // Both flags are fixed to true: _isPrivatePhotos sets both the request kind and the
        // no-access check, and _useCdn sets how every URL here is built.
        _isPrivatePhotos = true;
        _profileName = getIntent().getStringExtra("ProfileName");
        _useCdn = true;
        _imagesList = new ArrayList<String> ();
        _pictureIds = new ArrayList<String> (); 
                
        LinearLayout.LayoutParams imageParams=new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(0, 0, 0, 5);
                
        if (_getPicturesToken == null) {
	        _getPicturesToken = new BroadcastReceiver() {
	        	@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver unregisters itself before handling the reply, so it acts on a
					// single answer.
					Utilities.unregisterForResponse(this);
					final List<Picture> pictures = ((APIResponses.PicturesResponse)intent.getParcelableExtra("com.zenmelio.GetPictures")).Pictures();
					final boolean hasAccessToPrivatePhotos = ((APIResponses.PicturesResponse)intent.getParcelableExtra("com.zenmelio.GetPictures")).hasAccessToPrivatePhotos();
					
					// No layout is set until this runs, so every view lookup happens only after
					// the pictures arrive.
					SetContent(pictures, hasAccessToPrivatePhotos);
				}	
	        };
	        // Registered before the request below so the reply broadcast can be received; it takes
	        // that one answer, not another photo list's.
	        Utilities.registerForResponse(_getPicturesToken, "com.zenmelio.GetPictures");
        }
        
        ((ApplicationController) getApplication()).PictureService().GetPictures(_profileId, _isPrivatePhotos, 1, 0, null);
	}
		
	private void SetContent(final List<Picture> pictures, boolean hasAccessToPrivatePhotos) {
		// The layout must be inflated first, because SetHeader, SetEvents and the lookups below
		// search it for views.
		setContentView(R.layout.photo_list);
		
        SetHeader(_profileName);
        SetEvents(_profileId, _profileName);
        
        // Access is checked before emptiness, so a profile without access shows only the no-access
        // text, even when pictures came back.
        if (_isPrivatePhotos && !hasAccessToPrivatePhotos) {
        	TextView noAccess = (TextView)findViewById(R.id.NoAccessToPrivatePhotosTextView);
            noAccess.setVisibility(View.VISIBLE);
        } else {
	        // A null list and an empty list both show the no-photos text.
	        if (pictures == null || pictures.size() == 0) {
	        	TextView noPhotos = (TextView)findViewById(R.id.NoPhotosTextView);
	            noPhotos.setVisibility(View.VISIBLE);
	        } else {
	        	// Each picture adds its URL and its id at the same index; pictures A and B give
	        	// URLs [uA, uB] and ids [A, B].
	        	for (Picture p : pictures) {        	
	        		String url = Misc.GetImageUrl(p.Id(), Picture.PictureSizeEnum.sq200, _useCdn);
	        		_imagesList.add(url);
	        		_pictureIds.add(p.Id());
	        	}
	        	
	        	final GridView gridview = (GridView) findViewById(R.id.PhotoListGridview);
	        	// The adapter gets _imagesList itself, so removals made by a delete show up after
	        	// notifyDataSetChanged.
	        	final ImageAdapter adapter = new ImageAdapter(getApplicationContext(), _imagesList);
	            gridview.setAdapter(adapter);
	            
	            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {        
		                Intent intent = new Intent(PrivatePhotoList.this, BigPhoto.class);
		                // The position indexes the grid's ids, which deletions shrink with the grid.
		                intent.putExtra("ImageId", _pictureIds.get(position));
		                // The viewer gets a copy of the ids and an empty ratings list.
		                intent.putStringArrayListExtra("ImagesIds", new ArrayList<String> (_pictureIds));
		                intent.putStringArrayListExtra("ImagesRatings", new ArrayList<String>());
		                // IsOwnImage is true only when the shown profile id equals the signed-in
		                // identity's id.
		                intent.putExtra("IsOwnImage", _profileId.equals(((ApplicationController)getApplication()).Identity().ID()));
		                intent.putExtra("UseCdn", _useCdn); 
		                startActivity(intent);
		            }
	            });
	            
	            // Long-press deletion is wired only when the shown profile is the signed-in user's
	            // own.
	            if (_profileId.equals(((ApplicationController)getApplicationContext()).Identity().ID())) {
	            	gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				            AlertDialog alertDialog = new AlertDialog.Builder(PrivatePhotoList.this)
			                .setTitle(R.string.DeletePicture)
			                .setMessage(R.string.DeletePictureConfirm)
			                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                    	// The id is read at the position of the long press, and the
			                    	// pressed cell's view is passed along so it can be faded.
			                    	DeletePicture(view, _pictureIds.get(position), adapter);
			        	        }
			                }).setNegativeButton(R.string.No, null).show();
				            // Returning true consumes the long click, so no item click follows it.
				            return true;
						}
	            	});
	            }
	        }
        }
    }
	
	/**
	 * Registers a receiver for the delete reply when none is pending, then asks the picture
	 * service to delete the picture.
	 */
	private void DeletePicture(final View imageView, final String pictureId, final ImageAdapter adapter) {
		if (_deletePictureToken == null) {
	        _deletePictureToken = new BroadcastReceiver() {
	        	@Override
	        	public void onReceive(Context context, Intent intent) {
	        		// Unregistering and clearing the field lets the next delete register a new
	        		// receiver, which captures its own picture, view and adapter.
	        		Utilities.unregisterForResponse(_deletePictureToken);
	        		_deletePictureToken = null;
	        		
	        		String message = ((APIResponses.PictureDeletedResponse)intent.getParcelableExtra("com.zenmelio.DeletePicture")).Message();
	        		final boolean success = ((APIResponses.PictureDeletedResponse)intent.getParcelableExtra("com.zenmelio.DeletePicture")).isDeleteSuccess();
	        		if (success) {
	        			// The URL is rebuilt with the same size and CDN flag that SetContent used,
	        			// so it equals the stored string; remove(Object) drops the first equal
	        			// entry from each list.
	        			_imagesList.remove(Misc.GetImageUrl(pictureId, Picture.PictureSizeEnum.sq200, _useCdn));
	        			_pictureIds.remove(pictureId);
	        			// The grid refresh waits for the end of the fade, so the cell fades in
	        			// place before the remaining cells shift; each delete replaces the
	        			// listener on this shared animation.
	        			_fadeOutImage.setAnimationListener(new Animation.AnimationListener() {
	        				@Override public void onAnimationStart(Animation animation) {}
							@Override public void onAnimationRepeat(Animation animation) {}
							@Override
							public void onAnimationEnd(Animation animation) {
								adapter.notifyDataSetChanged();
							}
	        			});
	        		    imageView.startAnimation(_fadeOutImage);
	        		} else {
	        			// On failure the server's message is shown near the top of the screen, 100
	        			// pixels down, and both lists stay unchanged.
	        			Toast toast = Toast.makeText(PrivatePhotoList.this, message, Toast.LENGTH_SHORT);  			
	        			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
	        			toast.show();	        	
	        		}
	        	}
	        };
	        Utilities.registerForResponse(_deletePictureToken, "com.zenmelio.DeletePicture");
		}
		((ApplicationController)getApplicationContext()).PictureService().Delete(pictureId);
	}
	
	/**
	 * Sets the header title; the home button calls onBackPressed and then finish.
	 */
	private void SetHeader(String headerText) {
        HeaderView header = (HeaderView)findViewById(R.id.Header);
        header.SetTitle(headerText);
        header.SetHomeButtonOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
		        finish();
			}
       	});
	}
	
	/**
	 * The profile info container and button both open ProfileActivity. The photos container and
	 * button both open PhotoList for the same profile, with its gender and name and UseCdn true.
	 */
	private void SetEvents(String profileId, String profileName) {
		RelativeLayout infoContainer = (RelativeLayout)findViewById(R.id.ProfileInfoContainer);
		infoContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PrivatePhotoList.this, ProfileActivity.class);
				i.putExtra("ProfileId", _profileId);
				startActivity(i);
			}
		});
		
		Button infoButton = (Button)findViewById(R.id.ProfileInfoButton);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PrivatePhotoList.this, ProfileActivity.class);
				i.putExtra("ProfileId", _profileId);
				startActivity(i);
			}
		});
		
		// Only female profiles change the button background; any other profile keeps the layout's
		// default.
		if (_isFemale)
			infoButton.setBackgroundResource(R.drawable.profile_female);
		
		RelativeLayout photosContainer = (RelativeLayout)findViewById(R.id.ProfilePhotosContainer);
		photosContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PrivatePhotoList.this, PhotoList.class);
				intent.putExtra("ProfileId", _profileId);
				intent.putExtra("IsFemale", _isFemale);
				intent.putExtra("ProfileName", _profileName);
				intent.putExtra("UseCdn", true);
				startActivity(intent);
			}
		});
		
		Button photosButton = (Button)findViewById(R.id.ProfilePhotosButton);
		photosButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PrivatePhotoList.this, PhotoList.class);
				intent.putExtra("ProfileId", _profileId);
				intent.putExtra("IsFemale", _isFemale);
				intent.putExtra("ProfileName", _profileName);
				intent.putExtra("UseCdn", true);
				startActivity(intent);
			}
		});
		
		Button privatePhotosButton = (Button)findViewById(R.id.ProfilePrivatePhotosButton);
		// The private photos button is disabled, because this screen already shows the private
		// photos.
		privatePhotosButton.setEnabled(false);
		
		final LinearLayout bottomControlBar = (LinearLayout)findViewById(R.id.BottomControlBar);
		    
	    // The bar's visibility changes only when a fade ends, not when it starts.
	    _fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) { }
			@Override public void onAnimationRepeat(Animation animation) { }
			@Override 
			public void onAnimationEnd(Animation animation) {
				bottomControlBar.setVisibility(View.INVISIBLE);
			}    	
	    });
	    
	    _fadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) { }
			@Override public void onAnimationRepeat(Animation animation) { }
			@Override 
			public void onAnimationEnd(Animation animation) {
				bottomControlBar.setVisibility(View.VISIBLE);
			}    	
	    });
	}
	
	@Override
	protected void onDestroy() {
		// The pictures receiver is unregistered here.
		super.onDestroy();
		// A screen left before its pictures arrive stops waiting for them.
		Utilities.unregisterForResponse(_getPicturesToken);
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
		// Before the pictures arrive no layout is set, so the bar lookup returns null and the menu
		// key is ignored.
		if (keyCode == KeyEvent.KEYCODE_MENU && findViewById(R.id.BottomControlBar) != null) {
			LinearLayout bottomControlBar = (LinearLayout)findViewById(R.id.BottomControlBar);
			if (bottomControlBar.getVisibility() == View.VISIBLE)
				bottomControlBar.startAnimation(_fadeOut);
			// Right after a fade-out starts the bar is still VISIBLE, so this second check fails
			// and one key press starts only one animation.
			if (bottomControlBar.getVisibility() == View.INVISIBLE)
				bottomControlBar.startAnimation(_fadeIn);
		}
		// The key event is always passed on to the base class, whether or not the bar was toggled.
		return super.onKeyUp(keyCode, event);
	}
}
