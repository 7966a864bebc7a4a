/*
 * Adapts a list that mixes header items and person items into rows. Header rows greet the
 * signed-in user and let them switch their own availability for coffee. Person rows show a
 * picture, details and an invite button. The constructor registers a broadcast receiver that
 * stores each new availability status and redraws the header last bound by getView through
 * SetHeader. Unregister has to be called to stop that receiver. A header button tap disables the
 * button and asks the service to toggle; only SetHeader enables it again.
 */
package com.zenmelio.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.activity.SendMessage;
import com.zenmelio.model.AvailableForCoffeeModels.AvailableForCoffeeListItem;
import com.zenmelio.model.AvailableForCoffeeModels.AvailableForCoffeeListItemViewModel;
import com.zenmelio.model.Picture.PictureSizeEnum;
import com.zenmelio.utils.Misc;
import com.zenmelio.utils.Utilities;

import java.util.List;

public class AvailableForCoffeeListItemAdapter extends BaseAdapter
{
	private LayoutInflater _layoutInflater;
	private Context _context;
	
	private List<AvailableForCoffeeListItem> _availableForCoffee;
	/**
	 * Header views from the latest getView call for a header row; both stay null until a header
	 * row has been bound.
	 */
	private TextView headerText;
	private Button headerButton;
	
	/**
	 * Listens for the availability status broadcast until Unregister is called. It updates the
	 * stored flag and redraws the header captured in headerText and headerButton.
	 */
	private BroadcastReceiver _availableForCoffeeToken;
	
	public AvailableForCoffeeListItemAdapter(Context context, List<AvailableForCoffeeListItem> availableForCoffee) 
	{
        _context = context;
        _availableForCoffee = availableForCoffee;
        _layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if(_availableForCoffeeToken == null)
        {
        	_availableForCoffeeToken = new BroadcastReceiver() 
        	{
    	        @Override
    	        public void onReceive(Context context, Intent intent) 
    	        {
    	        	// A broadcast without this extra counts as not available.
    	        	boolean available = intent.getBooleanExtra("com.zenmelio.GetAvaiableForCoffeeStatus", false);
    	            ((ApplicationController)_context.getApplicationContext()).Identity().Misc().setAvForDate(available);
    	            
    	            // This redraws the header views getView returned last for the header row.
    	            SetHeader(headerText, headerButton, available);
    	        }
    	    };
    	    
    	    // The same string serves as the broadcast action and as the extra key read above.
    	    Utilities.registerForResponse(_availableForCoffeeToken, "com.zenmelio.GetAvaiableForCoffeeStatus");
        }
    }

	/** Stops listening for the availability status; the list's fragment calls it when it goes. */
	public void Unregister()
	{
		// After this call, status broadcasts no longer update the stored flag or the header views.
		Utilities.unregisterForResponse(_availableForCoffeeToken);
	}

	@Override
	public Object getItem(int position) 
	{
		return _availableForCoffee.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is just the position, so ids change when items are added or removed before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Person items are cast to AvailableForCoffeeListItemViewModel below, so every item that
		// is not a header must be one.
		final AvailableForCoffeeListItem item = _availableForCoffee.get(position);
		ItemHolder itemHolder = null;
		
		if(!item.IsHeader())
        {
			// The list may hand back a header view for a person row; its tag is a HeaderHolder, so
			// a person layout is inflated instead of casting that tag to ItemHolder.
			if(convertView == null || convertView.getTag() instanceof HeaderHolder)
	    	{
	    	    convertView = _layoutInflater.inflate(R.layout.available_for_coffee_list_item, parent, false);
	    	    itemHolder = new ItemHolder();
	    	    
	    	    itemHolder.AvailableForCoffeeProfileImage = (ImageView)convertView.findViewById(R.id.AvailableForCoffeeProfileImage);
	    	    itemHolder.AvailableForCoffeeProfileName = (TextView)convertView.findViewById(R.id.AvailableForCoffeeProfileName);
	    	    itemHolder.AvailableForCoffeeProfileAge = (TextView)convertView.findViewById(R.id.AvailableForCoffeeProfileAge);
	    	    itemHolder.AvailableForCoffeeProfileDistance = (TextView)convertView.findViewById(R.id.AvailableForCoffeeProfileDistance);
	    	    itemHolder.AvailableForCoffeeProfileLocation = (TextView)convertView.findViewById(R.id.AvailableForCoffeeProfileLocation);
	    	    itemHolder.AvailableForCoffeeBody = (TextView)convertView.findViewById(R.id.AvailableForCoffeeBody);
	    	    itemHolder.AvailableForCoffeeInviteButton = (Button)convertView.findViewById(R.id.AvailableForCoffeeInviteButton);
	    	    
	    	    convertView.setTag(itemHolder);
	    	}
	    	else
	    	{
	    		itemHolder = (ItemHolder)convertView.getTag();
	    	}
			
			// The picture is requested at size sq200 with false as the last GetImageUrl argument,
			// unlike the conversation list, which derives that argument per item.
			Misc.DisplayImage(Misc.GetImageUrl(((AvailableForCoffeeListItemViewModel)item).PictureId, PictureSizeEnum.sq200, false), itemHolder.AvailableForCoffeeProfileImage);
			itemHolder.AvailableForCoffeeProfileName.setText(((AvailableForCoffeeListItemViewModel)item).Name, BufferType.NORMAL);
			// The age is wrapped in parentheses, so an age of 30 shows as "(30)"; the location
			// gets a "From " prefix.
			itemHolder.AvailableForCoffeeProfileAge.setText("(" + ((AvailableForCoffeeListItemViewModel)item).Age + ")", BufferType.NORMAL);
			itemHolder.AvailableForCoffeeProfileDistance.setText(((AvailableForCoffeeListItemViewModel)item).Distance, BufferType.NORMAL);
			itemHolder.AvailableForCoffeeProfileLocation.setText("From " + ((AvailableForCoffeeListItemViewModel)item).Location, BufferType.NORMAL);
			itemHolder.AvailableForCoffeeBody.setText(((AvailableForCoffeeListItemViewModel)item).Body, BufferType.NORMAL);
			
			// The listener is replaced on each bind, so a recycled row opens the profile of the
			// item it shows now.
			itemHolder.AvailableForCoffeeProfileImage.setOnClickListener(new OnClickListener() 
			{
		        public void onClick(View view) 
		        {
		        	Intent intent = new Intent(_context, ProfileActivity.class);						
					intent.putExtra("ProfileId", ((AvailableForCoffeeListItemViewModel)item).ProfileId);
					_context.startActivity(intent);
		        }
			});
			
			// A click handler is attached only while no invite has been sent. Once one has been
			// sent, the button is disabled and relabelled instead. A recycled row is reset either way.
			if(!((AvailableForCoffeeListItemViewModel)item).InviteSent)
			{
				itemHolder.AvailableForCoffeeInviteButton.setEnabled(true);
				itemHolder.AvailableForCoffeeInviteButton.setText(_context.getString(R.string.Invite));
				itemHolder.AvailableForCoffeeInviteButton.setOnClickListener(new OnClickListener() 
				{
			        public void onClick(View view) 
			        {
			        	// Starts SendMessage with the person's id and name and the extra "iI" set
			        	// to true.
			        	Intent intent = new Intent(_context, SendMessage.class);						
						intent.putExtra("ProfileId", ((AvailableForCoffeeListItemViewModel)item).ProfileId);
						intent.putExtra("ProfileName", ((AvailableForCoffeeListItemViewModel)item).Name);
						intent.putExtra("iI", true);
						_context.startActivity(intent);
			        }
				});
			}
			else
			{
				// A disabled button does not deliver taps, so a click listener left on a recycled
				// row from an earlier item is not run.
				itemHolder.AvailableForCoffeeInviteButton.setEnabled(false);
				itemHolder.AvailableForCoffeeInviteButton.setText(_context.getString(R.string.Sent));
			}
        }
		
		if(item.IsHeader())
        {
			// A recycled header view is reused as is; anything else gets a fresh header layout
			if(convertView == null || !(convertView.getTag() instanceof HeaderHolder))
	    	{
				// Greeting and status are filled only when the header is inflated; the broadcast
				// receiver updates the status later through headerText and headerButton.
				convertView = _layoutInflater.inflate(R.layout.available_for_coffee_list_header, parent, false);
				HeaderHolder holder = new HeaderHolder();
				holder.AvailableForCoffeeName = (TextView)convertView.findViewById(R.id.AvailableForCoffeeName);
				holder.AvailableForCoffeeHeaderTextView = (TextView)convertView.findViewById(R.id.AvailableForCoffeeHeaderTextView);
				holder.AvailableForCoffeeHeaderButton = (Button)convertView.findViewById(R.id.AvailableForCoffeeHeaderButton);
				
				holder.AvailableForCoffeeName.setText("Hi " + ((ApplicationController)_context.getApplicationContext()).Identity().Name());
				// The initial state comes from the stored flag, which the broadcast receiver also
				// writes.
				SetHeader(holder.AvailableForCoffeeHeaderTextView, holder.AvailableForCoffeeHeaderButton, ((ApplicationController)_context.getApplicationContext()).Identity().Misc().AvForDate());
				
				// The listener captures this holder, so it always acts on the button of the header
				// it was created with.
				holder.AvailableForCoffeeHeaderButton.setOnClickListener(new OnClickListener() 
				{
			        public void onClick(View view) 
			        {
			        	// Disabling blocks repeated toggle requests until SetHeader runs again and
			        	// enables the button.
			        	holder.AvailableForCoffeeHeaderButton.setEnabled(false);
			        	holder.AvailableForCoffeeHeaderButton.setText(_context.getString(R.string.Loading));
			        	
			        	((ApplicationController)_context.getApplicationContext()).AvailableForCoffeeService().ToggleAvailableForCoffee();
			        }
				});
				
				convertView.setTag(holder);
	    	}
			
			// The broadcast receiver redraws the header the list shows now, inflated or recycled.
			headerText = ((HeaderHolder)convertView.getTag()).AvailableForCoffeeHeaderTextView;
			headerButton = ((HeaderHolder)convertView.getTag()).AvailableForCoffeeHeaderButton;
        }
		
		return convertView;
	}
	
	/**
	 * Always enables the button, then sets the text, button label, text color and background for
	 * one of two states. Both branches set all four, so switching either way leaves nothing from
	 * the other state. When not available, the button offers to become available and uses a white
	 * label on the greenbutton drawable. When available, it offers to opt out, with a fixed label
	 * color and no background.
	 */
	private void SetHeader(TextView headerText, Button headerButton, boolean availableForCoffee)
	{
		headerButton.setEnabled(true);
		
		if(!availableForCoffee)
		{
			headerText.setText(_context.getString(R.string.YouAreNotAvailableForCoffee));
			headerButton.setText(_context.getString(R.string.AvailableForCoffeeButton));
			headerButton.setTextColor(Color.WHITE);
			Drawable backgroundGreenButton = _context.getResources().getDrawable(R.drawable.greenbutton);
			headerButton.setBackgroundDrawable(backgroundGreenButton);
		}
		else
		{
			headerText.setText(_context.getString(R.string.YouAreAvailableForCoffee));
			headerButton.setText(_context.getString(R.string.NotAvailableForCoffeeButton));
			headerButton.setTextColor(Color.parseColor("#1f84c5"));
			headerButton.setBackgroundDrawable(null);
		}
	}

	@Override
	public int getCount() 
	{
		// The count includes header items, since they are rows like any other.
		return _availableForCoffee.size();
	}
	
	/**
	 * Stored as the tag of person rows; getView tells person rows from header rows by this class.
	 */
	public static class ItemHolder 
	{
		ImageView AvailableForCoffeeProfileImage;
		TextView AvailableForCoffeeProfileName;
		TextView AvailableForCoffeeProfileAge;
		TextView AvailableForCoffeeProfileDistance;
		TextView AvailableForCoffeeProfileLocation;
		TextView AvailableForCoffeeBody;
		Button AvailableForCoffeeInviteButton;
	}
	
	/**
	 * Stored as the tag of header rows, so a recycled header keeps its views and its click
	 * listener.
	 */
	public static class HeaderHolder 
	{
		TextView AvailableForCoffeeName;
	    TextView AvailableForCoffeeHeaderTextView;
	    Button AvailableForCoffeeHeaderButton;
	}
}
