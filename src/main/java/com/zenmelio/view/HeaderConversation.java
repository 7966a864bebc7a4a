/*
 * Header bar for a conversation screen. It inflates its layout into itself, then lets the owner
 * set the title, load the other profile's picture, and show or hide a typing marker. Tapping the
 * picture area opens ProfileActivity for the profile id passed to SetImage, using the context
 * stored at construction.
 */
package com.zenmelio.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelio.R;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.model.Picture;
import com.zenmelio.utils.Misc;

public class HeaderConversation extends LinearLayout
{
	private Context _context;
	private View _view;
 
	public HeaderConversation(Context context) 
	{
		super(context);
		
		Initialize(context);
	}

	public HeaderConversation(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		Initialize(context);
	}
	
	private void Initialize(Context context)
	{
		_context = context;
		
        LayoutInflater layoutInflater = (LayoutInflater) getContext().
        	getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With this as root, the layout is attached here and inflate returns this. So _view is the
        // header itself, and the lookups below search its children.
        _view = layoutInflater.inflate(R.layout.header_conversation, this);
	}
	
	public void SetTitle(String value)
	{
		TextView title = (TextView) _view.findViewById(R.id.HeaderTextView);
		title.setText(value);
	}
	
	public void SetImage(String picureId, final String profileId)
	{
		ImageView image = (ImageView) _view.findViewById(R.id.ProfileImage);
		Misc.DisplayImage(Misc.GetImageUrl(picureId, Picture.PictureSizeEnum.profilebig, true), image);
		
		RelativeLayout container = (RelativeLayout) _view.findViewById(R.id.HeaderProfileContainer);
		
		// Each SetImage call replaces the earlier click listener, so only the latest profileId is
		// opened.
		container.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent profile = new Intent(_context, ProfileActivity.class);
               
                profile.putExtra("ProfileId", profileId);
                profile.putExtra("ifc", true);
                           
                _context.startActivity(profile);   						
			}
		});
	}
	
	public void ShowIsTyping()
	{
		TextView typing = (TextView) _view.findViewById(R.id.IsTyping);
		typing.setVisibility(View.VISIBLE);
	}
	
	public void HideIsTyping()
	{
		TextView typing = (TextView) _view.findViewById(R.id.IsTyping);
		// INVISIBLE keeps the marker's space, so the header does not shift when typing starts or
		// stops.
		typing.setVisibility(View.INVISIBLE);
	}
}
