/*
 * Header bar for a profile screen with home, previous, next and right-hand areas. Inflation wires
 * the home area to open SlidingMenu by default. SetHomeButtonOnclick replaces that listener, since
 * a view holds one click listener at a time. The other methods attach owner-supplied listeners or
 * change the visibility of parts of the inflated layout.
 */
package com.zenmelio.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelio.R;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.utils.Action;

public class HeaderProfile extends LinearLayout
{
	private View _view;
	/**
	 * Same view as the home container wired in Initialize, kept so SetHomeButtonOnclick can
	 * replace its listener.
	 */
	private RelativeLayout _homeButton;

	public HeaderProfile(Context context) 
	{
		super(context);

		Initialize();
	}

	public HeaderProfile(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		Initialize();
	}

	private void Initialize() 
	{
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		_view = layoutInflater.inflate(R.layout.header_profile, this);

		_view.findViewById(R.id.HeaderHomeButtonContainer).setOnClickListener(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						getContext().startActivity(
								new Intent(getContext(), SlidingMenu.class));
					}
				});

		_homeButton = (RelativeLayout) _view
				.findViewById(R.id.HeaderHomeButtonContainer);
	}

	public void SetTitle(String value) 
	{
		TextView text = (TextView) _view.findViewById(R.id.HeaderTextView);
		text.setText(value);
	}
	
	/**
	 * The listener goes on NameContainer, not on HeaderRightButton. The tap area is therefore the
	 * name block, while ShowRightButton only changes the icon's visibility.
	 */
	public void SetRightButtonOnClick(OnClickListener listener)
	{
		_view.findViewById(R.id.NameContainer).setOnClickListener(
			listener);
	}

	public void ShowRightButton() 
	{
		_view.findViewById(R.id.HeaderRightButton).setVisibility(View.VISIBLE);
	}

	public void SetPreviousButtonOnClick(OnClickListener listener) 
	{
		// The cast assumes the layout declares this container as a RelativeLayout; any other type
		// throws ClassCastException.
		RelativeLayout previousButton = (RelativeLayout) _view
				.findViewById(R.id.PreviousButtonContainer);
		previousButton.setOnClickListener(listener);
	}

	public void SetNextButtonOnClick(OnClickListener listener) 
	{
		RelativeLayout next = (RelativeLayout) _view
				.findViewById(R.id.NextButtonContainer);
		next.setOnClickListener(listener);
	}

	public void HideNavigationButtons()
	{
		RelativeLayout previous = (RelativeLayout) _view
				.findViewById(R.id.PreviousButtonContainer);

		RelativeLayout next = (RelativeLayout) _view
				.findViewById(R.id.NextButtonContainer);

		// GONE frees the buttons' layout space, unlike INVISIBLE. No method here shows them again.
		previous.setVisibility(View.GONE);
		next.setVisibility(View.GONE);
	}

	public void SetHomeButtonOnclick(final Action action) 
	{
		_homeButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				action.Invoke();				
			}
		});
	}
}
