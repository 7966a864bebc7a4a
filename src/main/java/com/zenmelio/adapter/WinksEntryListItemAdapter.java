/*
 * Binds a list of date headers and wink entries to list rows, reusing a recycled view only when
 * its tag holder matches the row kind. For an entry, the title is matched against the texts of
 * Profile.Blink.Blinks(). The matching Blink's ID selects a localized string from BlinksArray and
 * a drawable named by that ID. If nothing matches, the title is shown as is and the image is
 * cleared. Header rows show their date formatted as day, month name and year.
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
import com.zenmelio.model.Picture;
import com.zenmelio.model.Profile;
import com.zenmelio.model.Stream;
import com.zenmelio.model.StreamListHeader;
import com.zenmelio.model.StreamListItemViewModel;
import com.zenmelio.utils.Misc;
import com.zenmelio.view.IStreamItem;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WinksEntryListItemAdapter extends BaseAdapter {

    private Context _context;
    private String[] _blinksArray;
    private List<IStreamItem> _streamEntries;
    private LayoutInflater _layoutInflater = null;
    private SimpleDateFormat _dateTimeFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());

    public WinksEntryListItemAdapter(Context context, List<IStreamItem> entries)
    {
        _context = context;
        _streamEntries = entries;
        _layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once; it is indexed by Blink ID minus one, so it must have an entry for each ID
        // from 1 up to the largest Blink ID.
        _blinksArray = _context.getResources().getStringArray(R.array.BlinksArray);
    }

    @Override
    public Object getItem(int position) {
        return _streamEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so an item's ID changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IStreamItem streamEntry = _streamEntries.get(position);
        WinkHolder holder;
        HeaderHolder headerHolder;

        // Every non-header item is cast to StreamListItemViewModel, so any other item type would
        // throw ClassCastException here.
        if (!streamEntry.IsHeader())
        {
            Stream.Small.Entry entry = ((StreamListItemViewModel) streamEntry).getEntry();

            // Only a view already tagged with a WinkHolder is reused; a header row is replaced by
            // a newly inflated wink layout.
            if (convertView == null || convertView.getTag() instanceof HeaderHolder) {
                convertView = _layoutInflater.inflate(R.layout.adapter_wink_entry_list_item, parent, false);
                holder = new WinkHolder();
                holder.StreamEntryProfileImage = (ImageView) convertView.findViewById(R.id.StreamEntryProfileImage);
                holder.VerifiedImageView = (ImageView) convertView.findViewById(R.id.VerifiedImageView);
                holder.StreamEntryProfileAge = (TextView) convertView.findViewById(R.id.StreamEntryProfileAge);
                holder.StreamEntryLocation = (TextView) convertView.findViewById(R.id.StreamEntryLocation);
                holder.WinkImage = (ImageView) convertView.findViewById(R.id.WinkImage);
                holder.StreamEntryText = (TextView) convertView.findViewById(R.id.StreamEntryText);
                convertView.setTag(holder);
            } else {
                holder = (WinkHolder) convertView.getTag();
            }

            Misc.DisplayImage(Misc.GetImageUrl(entry.ExecuterProfileSmall().PictureId(), Picture.PictureSizeEnum.sq200, !entry.ExecuterProfileSmall().PictureNotOnAmazon()), holder.StreamEntryProfileImage);
            holder.StreamEntryProfileAge.setText(_context.getString(R.string.Age) + " " + entry.ExecuterProfileSmall().Age(), TextView.BufferType.NORMAL);
            holder.StreamEntryLocation.setText(entry.ExecuterProfileSmall().City(), TextView.BufferType.NORMAL);

            if(GlobalConfig.ProfileVerificationEnabled())
            {
                if(entry.ExecuterProfileSmall().IsVerified())
                    holder.VerifiedImageView.setVisibility(View.VISIBLE);
                else
                    holder.VerifiedImageView.setVisibility(View.INVISIBLE);
            }

            // The loop does not stop at the first match, so if several Blinks share a text, the
            // last one wins.
            Profile.Blink selectedBlink = null;

            for (Profile.Blink blink : Profile.Blink.Blinks())
            {
                if (blink.Text().equals(entry.Title()))
                    selectedBlink = blink;
            }

            // For example, Blink ID 3 reads _blinksArray[2]. A title no Blink has is shown as sent.
            String text = selectedBlink != null ? _blinksArray[selectedBlink.ID()-1] : entry.Title();
            // The placeholder here uses single braces; a text without it is left unchanged.
            text = text.replace("{Name}", entry.ExecuterProfileSmall().Name());

            // Drawables are looked up by name, for example ID 3 gives "b3". getIdentifier returns
            // 0 when no drawable has that name, or no Blink matched, which clears the image.
            // MessageFormat adds grouping to numbers, so an ID of 1000 or more would not produce
            // a plain "b" + digits name.
            int id = selectedBlink == null ? 0 : _context.getResources().getIdentifier(MessageFormat.format("b{0}", selectedBlink.ID()), "drawable", _context.getPackageName());
            holder.WinkImage.setImageResource(id);

            holder.StreamEntryText.setText(text, TextView.BufferType.NORMAL);
        } else if (streamEntry.IsHeader()) {
            StreamListHeader header = (StreamListHeader)streamEntry;
            // Only a view already tagged with a HeaderHolder is reused; any other view is replaced
            // with a newly inflated header layout.
            if (convertView == null || convertView.getTag() instanceof WinkHolder) {
                convertView = _layoutInflater.inflate(R.layout.adapter_list_view_header, parent, false);
                headerHolder = new HeaderHolder();
                headerHolder.Date = (TextView) convertView.findViewById(R.id.ListHeaderTextView);
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (HeaderHolder) convertView.getTag();
            }

            headerHolder.Date.setText(_dateTimeFormat.format(header.Date()), TextView.BufferType.NORMAL);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return _streamEntries.size();
    }

    public static class HeaderHolder
    {
        TextView Date;
    }

    /**
     * Used as the tag of wink rows, which is how getView tells them apart from header rows when
     * recycling.
     */
    public static class WinkHolder
    {
        ImageView StreamEntryProfileImage;
        ImageView VerifiedImageView;
        TextView StreamEntryProfileAge;
        TextView StreamEntryLocation;
        ImageView WinkImage;
        TextView StreamEntryText;
    }
}
