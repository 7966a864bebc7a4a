/*
 * Lists the blinks from Blink.Blinks(). Each row finds its image as the drawable named "b" plus
 * the blink ID and its label in the SendBlinksArray resource. Tapping send shows a toast and
 * registers a response receiver if none is waiting. It then asks ProfileService to send that blink
 * to the profile given to the constructor. The receiver unregisters itself on the first response
 * and confirms with a second toast.
 */
package com.zenmelio.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.model.Profile.Blink;
import com.zenmelio.utils.Utilities;

import java.text.MessageFormat;
import java.util.List;

public class BlinkAdapter extends BaseAdapter 
{
	private LayoutInflater _layoutInflater;
	private Context _context;
	
	private List<Blink> _blinks;
	private String[] _blinksArray;
	private String _profileId;
	
	/**
	 * Null while no send is awaiting a response. All rows share it, so several quick sends use one
	 * receiver, and the first response clears it.
	 */
	private BroadcastReceiver _sendBlinkToken;
	
	public BlinkAdapter(Context context, String profileId) 
	{
        _context = context;
        _profileId = profileId;
        _layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _blinksArray = _context.getResources().getStringArray(R.array.SendBlinksArray);
        _blinks = Blink.Blinks();
    }

	@Override
	public Object getItem(int position) 
	{
		return _blinks.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Blink blink = _blinks.get(position);
		ViewHolder viewHolder = null;
		
		if(convertView == null)
    	{
    	    convertView = _layoutInflater.inflate(R.layout.blink_list_item, parent, false);
    	    viewHolder = new ViewHolder();
    	    
    	    viewHolder.BlinkImage = (ImageView)convertView.findViewById(R.id.BlinkImage);
    	    viewHolder.BlinkText = (TextView)convertView.findViewById(R.id.BlinkText);
    	    viewHolder.SendLinkButton = (Button)convertView.findViewById(R.id.SendLinkButton);
    	    
    	    convertView.setTag(viewHolder);
    	}
    	else
    	{
    		viewHolder = (ViewHolder)convertView.getTag();
    	}
        
        // An ID of 3 looks up the drawable "b3"; getIdentifier returns 0 when no drawable has that
        // name.
        int imageId = _context.getResources().getIdentifier(MessageFormat.format("b{0}", blink.ID()), "drawable", _context.getPackageName());
        
        viewHolder.BlinkImage.setImageResource(imageId);
        // IDs start at 1, so ID 1 reads index 0; every ID has to fall within 1 to the array's
        // length.
        viewHolder.BlinkText.setText(_blinksArray[blink.ID() - 1]);
        // The listener is replaced on each bind, so a recycled row sends the blink it shows now.
        viewHolder.SendLinkButton.setOnClickListener(new OnClickListener() 
        {
	        public void onClick(View view) 
	        {
	        	Toast.makeText(_context, _context.getString(R.string.Sending), Toast.LENGTH_LONG).show();
	        	
	        	if(_sendBlinkToken == null)
	        	{
		        	_sendBlinkToken = new BroadcastReceiver() 
		        	{
		    	        @Override
		    	        public void onReceive(Context context, Intent intent) 
		    	        {
		    	            // The field is cleared after unregistering so the next tap registers a
		    	            // fresh receiver.
		    	            Utilities.unregisterForResponse(_sendBlinkToken);
		    	            _sendBlinkToken = null;
		    	            Toast.makeText(_context, _context.getString(R.string.BlinkSent), Toast.LENGTH_SHORT).show();
		    	        }
	        		};
	        		
	        		Utilities.registerForResponse(_sendBlinkToken, "com.zenmelio.SendBlinkMessage");
	        	}
	        	
	        	((ApplicationController)_context.getApplicationContext()).ProfileService().SendBlink(_profileId, blink.ID());
	        }
		});
        
        return convertView;
	}
	
	@Override
	public int getCount() 
	{
		return _blinks.size();
	}
	
	public static class ViewHolder
    {
		ImageView BlinkImage;
		TextView BlinkText;
		Button SendLinkButton;
    }
}
