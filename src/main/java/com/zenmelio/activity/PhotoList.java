/*
 * Shows a grid of a profile's public photos once the picture service answers, and lets the owner
 * delete their own photos. onCreate reads the profile extras, registers a one-shot receiver and
 * requests the pictures; the answer goes to SetContent, which sets the layout, header and
 * navigation and fills two parallel lists of thumbnail URLs and picture IDs behind the grid.
 * Tapping a photo opens BigPhoto, a long press on the owner's grid confirms and calls
 * DeletePicture, and the menu key fades a bottom control bar out or in.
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

public class PhotoList extends Activity {
	/**
	 * _imagesList and _pictureIds are parallel: index i holds the thumbnail URL and the ID of the
	 * same picture, and a grid position indexes both.
	 */
	private List<String> _imagesList;
	private List<String> _pictureIds;
	private boolean _isFemale;
	private String _profileId;
	private String _profileName;
	private boolean _useCdn;
	/**
	 * _fadeOutImage dims a deleted photo to 10% opacity; _fadeOut and _fadeIn hide and show the
	 * bottom bar. Each is one shared instance, so setting a listener replaces the previous one.
	 */
	private AlphaAnimation _fadeOutImage = new AlphaAnimation(1.0f, 0.1f);
	private AlphaAnimation _fadeOut = new AlphaAnimation(1.0f, 0f);
	private AlphaAnimation _fadeIn = new AlphaAnimation(0f, 1.0f);
	private BroadcastReceiver _getPicturesToken = null;
	private BroadcastReceiver _deletePictureToken = null;
	private boolean _isPrivatePhotos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_fadeOutImage.setDuration(500);
		_fadeOut.setDuration(500);
		_fadeIn.setDuration(500);
		
		_profileId = getIntent().getStringExtra("ProfileId");
		_isFemale = getIntent().getBooleanExtra("IsFemale", false);
		_isPrivatePhotos = false;	// hardcoded
		_profileName = getIntent().getStringExtra("ProfileName");
		_useCdn = true;	//hardcoded
		
		_imagesList = new ArrayList<String>();
		_pictureIds = new ArrayList<String>();
		
		final LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margins.setMargins(0, 0, 0, 5);
		
		// The receiver is registered before the request is sent, so it is already listening when
		// the response is broadcast. It takes that one answer, not another photo list's.
		if (_getPicturesToken == null) {
			_getPicturesToken = new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) {
					// Unregisters itself before handling, so only one GetPictures answer is
					// appended to the lists.
					Utilities.unregisterForResponse(this);
					final List<Picture> pictures =  ((APIResponses.PicturesResponse)intent.getParcelableExtra("com.zenmelio.GetPictures")).Pictures();
					boolean hasAccessToPrivatePhotos =  ((APIResponses.PicturesResponse)intent.getParcelableExtra("com.zenmelio.GetPictures")).hasAccessToPrivatePhotos();
					
					SetContent(pictures, hasAccessToPrivatePhotos);
				}
			};
			Utilities.registerForResponse(_getPicturesToken, "com.zenmelio.GetPictures");
		}
		((ApplicationController)getApplication()).PictureService().GetPictures(_profileId, _isPrivatePhotos, 1, 0, null);
	}
	
	private void SetContent(final List<Picture> pictures, boolean hasAccessToPrivatePhotos) {
		// The layout is only set here, after the pictures arrive; before that findViewById returns
		// null, which onKeyUp guards against.
		setContentView(R.layout.photo_list);
				
		SetHeader(_profileName);
		SetEvents(_profileId, _profileName);
		
		if (_isPrivatePhotos && !hasAccessToPrivatePhotos) {
			TextView noAccess = (TextView)findViewById(R.id.NoAccessToPrivatePhotosTextView);
			noAccess.setVisibility(TextView.VISIBLE);
		}
		else {
			// A null list and an empty list both show the no-photos message.
			if (pictures == null || pictures.size() == 0) {
				TextView noPhotos = (TextView)findViewById(R.id.NoPhotosTextView);
				noPhotos.setVisibility(TextView.VISIBLE);
			}
			else {
				for (Picture picture : pictures) {
					// Each URL is built at sq200 size with the CDN flag; DeletePicture rebuilds it
					// with the same arguments to find it again.
					String url = Misc.GetImageUrl(picture.Id(), Picture.PictureSizeEnum.sq200, _useCdn);
					_imagesList.add(url);
					_pictureIds.add(picture.Id());
				}
				
				GridView gridview = (GridView)findViewById(R.id.PhotoListGridview);
				// The adapter is given the same _imagesList object that DeletePicture removes from
				// before calling notifyDataSetChanged.
				final ImageAdapter adapter  = new ImageAdapter(this.getApplicationContext(), _imagesList);
				gridview.setAdapter(adapter);
				
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						Intent intent = new Intent(PhotoList.this, BigPhoto.class);
						intent.putExtra("ImageId", _pictureIds.get(position));
						// BigPhoto gets the tapped ID, a copy of every ID, an empty ratings list
						// and whether this is the signed-in user's profile; a missing ProfileId
						// extra makes IsOwnImage false.
						intent.putStringArrayListExtra("ImagesIds", new ArrayList<String>(_pictureIds));
						intent.putStringArrayListExtra("ImagesRatings", new ArrayList<String>());
						intent.putExtra("IsOwnImage", _profileId != null && _profileId.equals(((ApplicationController)getApplication()).Identity().ID()));
						intent.putExtra("UseCdn", _useCdn);
						startActivity(intent);
					}
				});
								
				// Deleting is offered only when the shown profile is the signed-in user's own.
				if (_profileId.equals(((ApplicationController)getApplicationContext()).Identity().ID())) {
		        	gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		        		public boolean onItemLongClick(AdapterView<?> parent, final View v, final int position, long id) {
			        		new AlertDialog.Builder(PhotoList.this)
			        				.setTitle(R.string.DeletePicture)
			        				.setMessage(R.string.DeletePictureConfirm)
			        				.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
			        					public void onClick(DialogInterface dialog, int whichButton) {
			        						// position is the one captured at the long press and
			        						// is looked up in _pictureIds when Yes is tapped.
			        						DeletePicture(v, _pictureIds.get(position), adapter);
			        					}
			        				})
			        				.setNegativeButton(R.string.No, null)
			        				.show();
			        		
			        		// Returning true consumes the long press, so no item click follows it.
			        		return true;
		        		}
		        	});
		        }
			}
		}
	}
	
	
	/**
	 * Sends a delete request for one picture; on success the picture is faded and dropped from the
	 * grid, otherwise the server's message is shown. The receiver is created only when no delete
	 * is pending and cleared in its own onReceive, so the next delete registers a fresh one.
	 */
	private void DeletePicture(final View imageView, final String pictureId, final ImageAdapter adapter) {
		if (_deletePictureToken == null) {
			_deletePictureToken = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Utilities.unregisterForResponse(_deletePictureToken);
					_deletePictureToken = null;
					
					String message = ((APIResponses.PictureDeletedResponse)intent.getParcelableExtra("com.zenmelio.DeletePicture")).Message();
					boolean success = ((APIResponses.PictureDeletedResponse)intent.getParcelableExtra("com.zenmelio.DeletePicture")).isDeleteSuccess();				
					
					if (success) {
						// Both removals go by value, List.remove(Object) taking the first equal
						// element; the URL is rebuilt exactly as in SetContent so it equals the
						// stored string.
						_imagesList.remove(Misc.GetImageUrl(pictureId, Picture.PictureSizeEnum.sq200, _useCdn));
						_pictureIds.remove(pictureId);
						
						// notifyDataSetChanged waits for the 500 ms fade to end, so the tile dims
						// first and the grid then redraws without it.
						_fadeOutImage.setAnimationListener(new Animation.AnimationListener(){
					        public void onAnimationStart(Animation animation) {}
					        public void onAnimationRepeat(Animation animation) {}
					        public void onAnimationEnd(Animation animation){
					        	adapter.notifyDataSetChanged();
					        }
					    });
						imageView.startAnimation(_fadeOutImage); 
					}
					else {
						// On failure the server's message appears near the top, 100 pixels down.
						Toast toast = Toast.makeText(PhotoList.this, message, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
						toast.show();
					}
				}				
			};
			Utilities.registerForResponse(_deletePictureToken, "com.zenmelio.DeletePicture");
		}
		
		((ApplicationController)getApplicationContext()).PictureService().Delete(pictureId);
	}
	
	private void SetHeader(String headerText) {
		HeaderView header = (HeaderView)findViewById(R.id.Header);
        header.SetTitle(headerText);
        
        header.SetHomeButtonOnClick(new View.OnClickListener() {
	        public void onClick(View v) {
		        onBackPressed();
		        finish();
	        }
        });
	}
	
	private void SetEvents(String profileId, String profileName) {
		RelativeLayout infoContainer = (RelativeLayout)findViewById(R.id.ProfileInfoContainer);
		infoContainer.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
				Intent intent = new Intent(PhotoList.this, ProfileActivity.class);
				intent.putExtra("ProfileId", _profileId);
				startActivity(intent);
	        }
	    });
		
		Button infoButton = (Button)findViewById(R.id.ProfileInfoButton);
		infoButton.setOnClickListener(new View.OnClickListener() {	
	        public void onClick(View v) {
	        	Intent intent = new Intent(PhotoList.this, ProfileActivity.class);
				intent.putExtra("ProfileId", _profileId);
				startActivity(intent);
	        }
	    });
		
		if (_isFemale)
			infoButton.setBackgroundResource(R.drawable.profile_female);
		
		RelativeLayout photosContainer = (RelativeLayout)findViewById(R.id.ProfilePhotosContainer);
		// The photos container does nothing here; the private-photos container and button both
		// open PrivatePhotoList with this profile's ID, IsFemale flag and name, and UseCdn true.
		photosContainer.setEnabled(false);
		
		RelativeLayout privatePhotosContainer = (RelativeLayout)findViewById(R.id.ProfilePrivatePhotosContainer);
		privatePhotosContainer.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
				Intent intent = new Intent(PhotoList.this, PrivatePhotoList.class);
				intent.putExtra("ProfileId", _profileId);
				intent.putExtra("IsFemale", _isFemale);
				intent.putExtra("ProfileName", _profileName);
				intent.putExtra("UseCdn", true);
				startActivity(intent);
	        }
	    });
		
		Button privatePhotosButton = (Button)findViewById(R.id.ProfilePrivatePhotosButton);
		privatePhotosButton.setOnClickListener(new View.OnClickListener() {	
	        public void onClick(View v) {
				Intent intent = new Intent(PhotoList.this, PrivatePhotoList.class);
				intent.putExtra("ProfileId", _profileId);
				intent.putExtra("IsFemale", _isFemale);
				intent.putExtra("ProfileName", _profileName);
				intent.putExtra("UseCdn", true);
				startActivity(intent);
	        }
	    });
		
		final LinearLayout bottomControlBar = (LinearLayout)findViewById(R.id.BottomControlBar);
		
		// An animation alone does not change visibility, so these listeners set INVISIBLE after
		// fading out and VISIBLE after fading in; onKeyUp reads that state to choose the next
		// animation.
		_fadeOut.setAnimationListener(new Animation.AnimationListener(){
	        public void onAnimationStart(Animation animation) {}
	        public void onAnimationRepeat(Animation animation) {}
	        public void onAnimationEnd(Animation animation){
	            bottomControlBar.setVisibility(LinearLayout.INVISIBLE);
	        }
	    });
		
		_fadeIn.setAnimationListener(new Animation.AnimationListener(){
	        public void onAnimationStart(Animation animation) {}
	        public void onAnimationRepeat(Animation animation) {}
	        public void onAnimationEnd(Animation animation){
	            bottomControlBar.setVisibility(LinearLayout.VISIBLE);
	        }
	    });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen left before its pictures arrive stops waiting for them.
		Utilities.unregisterForResponse(_getPicturesToken);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e){
	    // The bar exists only after SetContent has set the layout, so the key is ignored while
	    // pictures are loading.
	    if (keyCode == KeyEvent.KEYCODE_MENU && findViewById(R.id.BottomControlBar) != null){
	        LinearLayout bottomControlBar = (LinearLayout)findViewById(R.id.BottomControlBar);
	        
	        // Only one branch fires per press: fade-out starts but visibility stays VISIBLE until
	        // it ends, so the second check fails. A press during the fade-out sees VISIBLE and
	        // restarts it.
	        if (bottomControlBar.getVisibility() == LinearLayout.VISIBLE)
	        	bottomControlBar.startAnimation(_fadeOut);
	        
	        if (bottomControlBar.getVisibility() == LinearLayout.INVISIBLE)
	        	bottomControlBar.startAnimation(_fadeIn);
	    }
	    // The key still goes on to default handling whether or not the bar was toggled.
	    return super.onKeyUp(keyCode, e);
	}
}
