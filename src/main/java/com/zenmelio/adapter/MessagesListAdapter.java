/*
 * Builds the rows of a conversation list, where each item is a chat message, a date separator or,
 * for brand 3 only, a place offer with a map image. getView tests the item with IsMessage, IsDate
 * and IsOffer in turn and inflates the matching layout. It tags each row with a kind string, so a
 * recycled row is reused only for the same kind. Messages go to the right or the left by comparing
 * the sender's profile id with _identityId. Their text may be replaced by a placeholder when
 * reading requires a subscription.
 */
package com.zenmelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelio.R;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.MessageViewModel;
import com.zenmelio.utils.FixedSizeList;
import com.zenmelio.utils.Misc;
import com.zenmelio.view.IMessageItem;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

public class MessagesListAdapter extends BaseAdapter {
	private Context _context;
	private LayoutInflater _layoutInflater;
    /**
     * Items are read by position only; the adapter never changes the list.
     */
    private FixedSizeList<IMessageItem> _messages;
    /**
     * When reading requires a subscription, this lets the text of every message show.
     */
    private boolean _identityIsPaying;	
    private String _identityId;

	/**
	 * Tag values that record which layout a row was inflated from, checked before a recycled row
	 * is reused.
	 */
	private final String Left = "Left";
	private final String Right = "Right";
	private final String Date = "Date";
	private final String Offer = "Offer";

    public MessagesListAdapter(Context context, FixedSizeList<IMessageItem> messages, boolean identityIsPaying, String identityId) {
        _context = context;
        _messages = messages;
        _identityIsPaying = identityIsPaying;
        _layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _identityId = identityId;
    }

    @Override
    public Object getItem(int position) {
        return _messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean ShowMyMessage(String senderProfileId) {
        // Calls equals on _identityId, so that field must be non-null; a null sender id counts as
        // someone else's message.
        return _identityId.equals(senderProfileId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMessageItem messageItem = _messages.get(position);
        
        // Stays null if the item matches none of the kinds below; if several match, the view from
        // the later branch is returned.
        View view = null;

        if (messageItem.IsMessage()) {
            if (ShowMyMessage(((MessageViewModel.MessageListItemViewModel)messageItem).ProfileId)) {
                // Reuses only a row already tagged Right; otherwise it inflates the right-hand
                // layout.
                if (convertView != null && convertView.getTag() != null && convertView.getTag().toString() == Right) {
                    view = convertView;
                } else {
                    view = _layoutInflater.inflate(R.layout.message_list_item_right, parent, false);
                }

                view.setTag(Right);
            } else {
                if (convertView != null && convertView.getTag() != null && convertView.getTag().toString() == Left) {
                    view = convertView;
                } else {
                    view = _layoutInflater.inflate(R.layout.message_list_item_left, parent, false);
                }

                view.setTag(Left);
            }

            MessageViewModel.MessageListItemViewModel m = (MessageViewModel.MessageListItemViewModel)messageItem;

            TextView dateTime = (TextView) view.findViewById(R.id.MessageListItemDate);

            TextView text = (TextView) view.findViewById(R.id.MessageListItemText);

            ImageView status = (ImageView) view.findViewById(R.id.MessageListStatus);

            // Hour without a leading zero and two-digit minutes, e.g. 9:05 or 14:30; a new
            // formatter is created for each row.
            dateTime.setText(new SimpleDateFormat("H:mm").format(m.Date), TextView.BufferType.NORMAL);

            // By drawable, 0 is pending, 1 is sent and 2 is error; any other value leaves a
            // recycled row's earlier icon in place.
            switch (m.Status) {
            	case 1:
            		status.setBackgroundResource(R.drawable.messages_send_icon);
            		break;
            	case 2:
            		status.setBackgroundResource(R.drawable.messages_error_icon);
            		break;
            	case 0:
            		status.setBackgroundResource(R.drawable.messages_pending_icon);
            		break;
            }

            if (GlobalConfig.NeedsSubscriptionToReadMessages()) {
                
            	// Shows the full text when the reader pays or the sender is elite; otherwise it
            	// shows the PrivateMessage placeholder.
            	if (_identityIsPaying) {
                    text.setText(m.Text, TextView.BufferType.NORMAL);
            	} else if (m.SenderIsElite) {
            		text.setText(m.Text, TextView.BufferType.NORMAL);
                } else {
                    text.setText(_context.getString(R.string.PrivateMessage), TextView.BufferType.NORMAL);
                }
            } else {
                text.setText(m.Text, TextView.BufferType.NORMAL);
            }
        }

        if (messageItem.IsDate()) {
            if (convertView != null && convertView.getTag() != null && convertView.getTag().toString() == Date) {
                view = convertView;
            } else {
                view = _layoutInflater.inflate(R.layout.message_list_item_date, parent, false);
            }

            view.setTag(Date);

            TextView date = (TextView) view.findViewById(R.id.MessageListItemDate);

            MessageViewModel.MessageListItemDateModel md = (MessageViewModel.MessageListItemDateModel)messageItem;

            // Full weekday name, two-digit day, full month name and four-digit year, in the
            // default locale.
            date.setText(new SimpleDateFormat("EEEE, dd MMMM yyyy").format(md.Date), TextView.BufferType.NORMAL);
        }

        // Offer rows exist only for brand 3; for any other brand, an offer item gets no view from
        // this block.
        if (GlobalConfig.CurrentBrand() == 3) {
            if (messageItem.IsOffer()) {
                if (convertView != null && convertView.getTag() != null && convertView.getTag().toString() == Offer) {
                    view = convertView;
                } else {
                    view = _layoutInflater.inflate(R.layout.message_list_item_offer, parent, false);
                }

                view.setTag(Offer);

                ImageView map = (ImageView) view.findViewById(R.id.MapImageView);
                
                MessageViewModel.OfferListItemModel offerItem = (MessageViewModel.OfferListItemModel)messageItem;

                // Plain digits with a dot and every decimal, whatever the device's locale.
                String latitude = BigDecimal.valueOf(offerItem.Latitude).toPlainString();
                // E.g. 1.0E-4 becomes 0.00010 instead of scientific notation. Passing strings
                // rather than numbers to MessageFormat also stops it from adding grouping
                // separators.
                String longitude = BigDecimal.valueOf(offerItem.Longitude).toPlainString();

                // Each of {0} and {1} is filled twice, once for the map centre and once for the
                // marker.
                String url = MessageFormat.format("http://maps.googleapis.com/maps/api/staticmap?center={0},{1}&zoom=17&size=410x240&markers=color:blue|{0},{1}&sensor=false", latitude, longitude);
                MessageFormat.format("http://maps.google.com/maps?q={0},{1}", latitude, longitude);

                // Loads the static map image into the row's ImageView.
                Misc.DisplayImage(url, map);

                TextView cafeName = (TextView) view.findViewById(R.id.OfferNameTextView);
                cafeName.setText(offerItem.OfferName);

                TextView cafeVicinity = (TextView) view.findViewById(R.id.OfferVicinityTextView);
                cafeVicinity.setText(offerItem.OfferVicinity);
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return _messages.size();
    }
}
