/*
 * General screen header inflated from its own layout. The home area opens SlidingMenu by default
 * and the right-hand area starts hidden. Owners set the title, replace either area's click
 * listener, swap the home icon, and show the right-hand area as an image or as text.
 */
package com.zenmelio.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelio.R;
import com.zenmelio.activity.SlidingMenu;

public class HeaderView extends LinearLayout
{
	private View _view;
	
	public HeaderView(Context context)
	{
		super(context);
		
		Initialize();
	}

	public HeaderView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		Initialize();
	}
	
	private void Initialize()
	{
        LayoutInflater layoutInflater = (LayoutInflater) getContext().
            	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        _view = layoutInflater.inflate(R.layout.adiacent_header, this);
        
        _view.findViewById(R.id.HeaderHomeButtonContainer).setOnClickListener(
    			new OnClickListener() 
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					getContext().startActivity(
    							new Intent(getContext(), SlidingMenu.class));
    				}
    			});     
        
        // Starts INVISIBLE, so a screen must call ShowRightButton before the area is seen or can
        // be tapped.
        _view.findViewById(R.id.HeaderRightButtonContainer).setVisibility(View.INVISIBLE); 
	}
	
	public void SetTitle(String value)
	{
		TextView text = (TextView) _view.findViewById(R.id.HeaderTextView);
		text.setText(value);
	}
	
	/**
	 * Only the drawable changes. The SlidingMenu listener, or one set by SetHomeButtonOnClick,
	 * stays in place.
	 */
	public void SetHomeButtonMenuIcon()
	{
		ImageView homeButton = (ImageView) _view.findViewById(R.id.HeaderHomeButton);
		homeButton.setImageResource(R.drawable.menu);
	}
	
	public void SetRightButtonOnClick(OnClickListener listener)
	{
		_view.findViewById(R.id.HeaderRightButtonContainer).setOnClickListener(
			listener);
	}
	
	/**
	 * Changes the icon only. If SetRightButtonText ran earlier, the icon stays GONE and this has
	 * no visible effect.
	 */
	public void SetRightButtonDrawable(int resourceId)
	{
		ImageView rightButton = (ImageView) _view.findViewById(R.id.HeaderRightButton);
		
		rightButton.setImageResource(resourceId);
	}
	
	public void ClearRightButtonOnClick()
	{
		_view.findViewById(R.id.HeaderRightButtonContainer).setOnClickListener(
			null);
	}
	
	/**
	 * Replaces the default listener that opens SlidingMenu.
	 */
	public void SetHomeButtonOnClick(OnClickListener listener)
	{
		_view.findViewById(R.id.HeaderHomeButtonContainer).setOnClickListener(
			listener);
	}
	
	/**
	 * Makes the container visible, not the icon inside it. An icon hidden by SetRightButtonText
	 * stays hidden.
	 */
	public void ShowRightButton()
	{
		_view.findViewById(R.id.HeaderRightButtonContainer).setVisibility(View.VISIBLE); 
	}
	
	public void HideRightButton()
	{
		_view.findViewById(R.id.HeaderRightButtonContainer).setVisibility(View.INVISIBLE); 
	}
	
	public void HideHomeButton()
	{
		_view.findViewById(R.id.HeaderHomeButtonContainer).setVisibility(View.INVISIBLE); 
	}
	
	/**
	 * Hides the icon with GONE and shows the text in its place. No method here reverses this.
	 */
	public void SetRightButtonText(String text)
	{
		_view.findViewById(R.id.HeaderRightButton).setVisibility(View.GONE);
		
		TextView rightText = (TextView)_view.findViewById(R.id.HeaderRightText);
		
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
	}
}
