/*
 * Binds conversation summaries to rows. A row is readable when the user pays or the sender is
 * elite. That one flag picks the picture size and whether the name shows. It also decides whether
 * tapping the picture opens the profile or billing. When GlobalConfig requires a subscription, it
 * also decides whether the message text or a private-message notice appears. Unread conversations
 * get the configured background color and the rest get white. The arrow shows or hides according
 * to the constructor flag.
 */
package com.zenmelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zenmelio.R;
import com.zenmelio.activity.BillingActivity;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.MessageViewModel.ConversationListItemViewModel;
import com.zenmelio.model.Picture.PictureSizeEnum;
import com.zenmelio.utils.Misc;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ConversationListItemAdapter extends BaseAdapter
{
	private LayoutInflater _layoutInflater;
	private Context _context;
	private List<ConversationListItemViewModel> _conversations;
	/**
	 * Formats as day number, full month name and four-digit year in the device's default locale.
	 */
	private SimpleDateFormat _dateTimeFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
	/**
	 * Both flags are fixed in the constructor and apply to every row.
	 */
	private boolean _showArrow, _identityIsPaying;
	
	public ConversationListItemAdapter(Context context, List<ConversationListItemViewModel> conversations, boolean identityIsPaying, boolean showArrow) 
	{
        _context = context;
        _conversations = conversations;
        _identityIsPaying = identityIsPaying;
        _showArrow = showArrow;
        _layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public Object getItem(int position) 
	{
		return _conversations.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
        
        if(convertView == null) 
        {
        	convertView = _layoutInflater.inflate(R.layout.conversation_list_item, parent, false);
            holder = new ViewHolder();
            
            // The layout's root is cast here, so it has to be a RelativeLayout.
            holder.Container = (RelativeLayout)convertView;
            holder.Image = (ImageView)convertView.findViewById(R.id.MessageListItemProfileImage);
            holder.Name = (TextView)convertView.findViewById(R.id.MessageListItemProfileName);
            holder.Date = (TextView)convertView.findViewById(R.id.MessageListItemDate);
            holder.Text = (TextView)convertView.findViewById(R.id.MessageListItemText);
            holder.Arrow = (ImageView)convertView.findViewById(R.id.MessageArrow);
            
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        final ConversationListItemViewModel item = _conversations.get(position);
        
        final boolean canRead = _identityIsPaying || item.SenderIsElite;
        // Readers get profilebig, others profilebigpixelated; the last argument is true unless the
        // item says its picture is not on Amazon.
        final String imageUrl = Misc.GetImageUrl(item.PictureId, canRead ? PictureSizeEnum.profilebig : PictureSizeEnum.profilebigpixelated, !item.PictureNotOnAmazon);
        Misc.DisplayImage(imageUrl, holder.Image);
        
        // Both branches set a color, so a recycled row never keeps the unread background of an
        // earlier item.
        if(item.UnreadMessages) 
        {
        	holder.Container.setBackgroundColor(Color.parseColor(GlobalConfig.UnreadConversationColorCode()));
        } 
        else
        {
        	holder.Container.setBackgroundColor(Color.WHITE);
        }
        
        // Replaced on each bind; canRead is captured for this item, so a non-reader's tap opens
        // BillingActivity instead of the profile.
        holder.Image.setOnClickListener(new OnClickListener() 
		{
	        public void onClick(View view) 
	        {
	        	Intent intent;
	        	if(canRead)
	        	{
	        		intent = new Intent(_context, ProfileActivity.class);
					intent.putExtra("ProfileId", item.ProfileId);
	        	}
	        	else
	        	{
	        		intent = new Intent(_context, BillingActivity.class);
	        	}
	        	
	        	_context.startActivity(intent);
	        }
		});
        
        if(canRead)
        {
        	holder.Name.setVisibility(View.VISIBLE);
        	holder.Name.setText(item.Name, BufferType.NORMAL);
        }
        else
        {
        	// GONE also frees the name's space in the row.
        	holder.Name.setVisibility(View.GONE);
        }
        
        holder.Date.setText(_dateTimeFormat.format(item.Date), BufferType.NORMAL);
        
        String messageText;
		// String.replace swaps every "{Name}" in the text for the item's Name.
		if(item.Text.contains("{Name}"))
			messageText = item.Text.replace("{Name}", item.Name);
		else
			messageText = item.Text;
        
        // Without the subscription rule, everyone reads the text, though non-readers still get no
        // name and a pixelated picture.
        if(GlobalConfig.NeedsSubscriptionToReadMessages())
        {
        	if(canRead)
        	{
        		holder.Text.setText(messageText, BufferType.NORMAL);
        	}
            else
            {
            	holder.Text.setText(_context.getString(R.string.PrivateMessage), BufferType.NORMAL);
            }
        }
        else
        {
        	holder.Text.setText(messageText, BufferType.NORMAL);
        }
		
        if(!_showArrow)
        {
        	// INVISIBLE keeps the arrow's space, so rows line up the same with or without it.
        	holder.Arrow.setVisibility(View.INVISIBLE);
        }
		else
		{
			holder.Arrow.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public int getCount() 
	{
		return _conversations.size();
	}
	
	/**
	 * Kept in each row's tag so a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder 
	{
		public RelativeLayout Container;
        public ImageView Image;
        public TextView Name;
        public TextView Date;
        public TextView Text;
        public ImageView Arrow;
    }
}
