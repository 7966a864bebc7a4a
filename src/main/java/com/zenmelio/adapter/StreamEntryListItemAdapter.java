/*
 * Binds a list of stream items to three kinds of list rows: date headers, private photos entries
 * and ordinary entries. getView works out the kind from IsHeader and IsPrivatePhotos and reuses
 * convertView only when its tag holds the matching holder class. Otherwise it inflates that kind's
 * layout and caches the child views in a new holder set as the tag. Entry rows show the actor's
 * profile picture, age, city and verified badge, plus a text built from a string resource whose
 * {{Name}} and {{photoCount}} placeholders are filled in. The adapter keeps the list it was given
 * rather than a copy, so getCount and getItem read that list's current contents.
 */
package com.zenmelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelio.R;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Picture;
import com.zenmelio.model.Stream;
import com.zenmelio.model.StreamListHeader;
import com.zenmelio.model.StreamListItemViewModel;
import com.zenmelio.model.StreamListPrivatePhotosItemViewModel;
import com.zenmelio.utils.Misc;
import com.zenmelio.view.IStreamItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class StreamEntryListItemAdapter extends BaseAdapter {

    private Context _context;
    private List<IStreamItem> _streamEntries;
    private LayoutInflater _layoutInflater = null;

    /**
     * Entry Type values are compared with equals against these two strings: the first picks the
     * private photos text, the second makes an ordinary row show one profile picture.
     */
    private final String PrivatePictureAddedGroupTag = "PrivatePictureAddedGroup";
    private final String ProfilePictureUpdated = "ProfilePictureUpdated";
    /**
     * Created once and shared by all header rows; the pattern gives an unpadded day, the full
     * month name in the default locale and a four-digit year.
     */
    private SimpleDateFormat _dateTimeFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());

    public StreamEntryListItemAdapter(Context context, List<IStreamItem> streamEntries)
    {
        _context = context;
        _streamEntries = streamEntries;
        // Fetched once and used to inflate all three row layouts.
        _layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return _streamEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so an item's ID changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IStreamItem streamEntry = _streamEntries.get(position);

        // Ordinary entries are items that are neither header nor private photos, and they must be
        // StreamListItemViewModel instances or the cast throws ClassCastException.
        if (!streamEntry.IsHeader() && !streamEntry.IsPrivatePhotos())
        {
            Stream.Small.Entry entry = ((StreamListItemViewModel) streamEntry).getEntry();
            EntryHolder holder;

            // A header or private photos row is replaced rather than reused, because its tag is
            // not an EntryHolder and its layout may lack these views.
            if (convertView == null || convertView.getTag() instanceof HeaderHolder || convertView.getTag() instanceof PrivatePicturesEntryHolder) {
                convertView = _layoutInflater.inflate(R.layout.stream_entry_list_item, parent, false);
                holder = new EntryHolder();
                holder.StreamEntryProfileImage = (ImageView) convertView.findViewById(R.id.StreamEntryProfileImage);
                holder.VerifiedImageView = (ImageView) convertView.findViewById(R.id.VerifiedImageView);
                holder.StreamEntryProfileAge = (TextView) convertView.findViewById(R.id.StreamEntryProfileAge);
                holder.StreamEntryLocation = (TextView) convertView.findViewById(R.id.StreamEntryLocation);
                holder.AddedImagesListView = (LinearLayout) convertView.findViewById(R.id.AddedImagesListView);
                holder.StreamEntryText = (TextView) convertView.findViewById(R.id.StreamEntryText);
                convertView.setTag(holder);
            } else {
                holder = (EntryHolder) convertView.getTag();
            }

            Misc.DisplayImage(Misc.GetImageUrl(entry.ExecuterProfileSmall().PictureId(), Picture.PictureSizeEnum.sq200, !entry.ExecuterProfileSmall().PictureNotOnAmazon()), holder.StreamEntryProfileImage);
            holder.StreamEntryProfileAge.setText(_context.getString(R.string.Age) + " " + entry.ExecuterProfileSmall().Age(), TextView.BufferType.NORMAL);
            holder.StreamEntryLocation.setText(entry.ExecuterProfileSmall().City(), TextView.BufferType.NORMAL);

            // When verification is disabled, the badge's visibility is not changed, so it keeps
            // the layout default or the value left by an earlier binding.
            if (GlobalConfig.ProfileVerificationEnabled()) {
                if (entry.ExecuterProfileSmall().IsVerified())
                    holder.VerifiedImageView.setVisibility(View.VISIBLE);
                else
                    holder.VerifiedImageView.setVisibility(View.INVISIBLE);
            }

            // An entry with no picture IDs that is not a profile picture update keeps this empty
            // text, which also clears text left on a recycled row.
            String text = "";

            // Profile picture updates are excluded even when they carry IDs, because the branch
            // below shows their single PictureID instead.
            if (entry.PictureIDs() != null && entry.PictureIDs().size() != 0 && !entry.Type().equals(ProfilePictureUpdated))
            {
                // Image views inside AddedImagesListView are found on each bind rather than cached
                // in the holder.
                ImageView image1 = (ImageView) holder.AddedImagesListView.findViewById(R.id.Image1);
                Misc.DisplayImage(Misc.GetImageUrl(entry.PictureIDs().get(0), Picture.PictureSizeEnum.profilebig, true), image1);

                // At most two thumbnails are shown, but the text reports the full count. For
                // example, 5 IDs give two images and "{{photoCount}}" becomes "5". One ID hides the
                // second slot, which a recycled row may still show.
                if (entry.PictureIDs().size() == 1)
                {
                    holder.AddedImagesListView.findViewById(R.id.Image2).setVisibility(View.GONE);
                    text = _context.getString(R.string.PhotoAdded).replace("{{Name}}", entry.ExecuterProfileSmall().Name());
                }
                else
                {
                    // Made visible again because a recycled row may have been bound to a one-photo
                    // entry that hid this slot.
                    ImageView image2 = (ImageView) holder.AddedImagesListView.findViewById(R.id.Image2);
                    image2.setVisibility(View.VISIBLE);
                    Misc.DisplayImage(Misc.GetImageUrl(entry.PictureIDs().get(1), Picture.PictureSizeEnum.profilebig, true), image2);
                    text = _context.getString(R.string.PhotosAdded).replace("{{Name}}", entry.ExecuterProfileSmall().Name()).replace("{{photoCount}}", entry.PictureIDs().size() + "");
                }
            }

            if (entry.Type().equals(ProfilePictureUpdated))
            {
                ImageView image1 = (ImageView) holder.AddedImagesListView.findViewById(R.id.Image1);
                Misc.DisplayImage(Misc.GetImageUrl(entry.PictureID(), Picture.PictureSizeEnum.profilebig, true), image1);

                ImageView image2 = (ImageView) holder.AddedImagesListView.findViewById(R.id.Image2);
                // The second slot is cleared with a transparent drawable instead of being hidden,
                // so it keeps its space; its visibility is not changed here.
                image2.setImageResource(R.drawable.transparentbg);

                text = _context.getString(R.string.ProfilePictureUpdated).replace("{{Name}}", entry.ExecuterProfileSmall().Name());
            }

            holder.StreamEntryText.setText(text, TextView.BufferType.NORMAL);
        }

        // Checked as a separate if rather than an else, and only header items reach this branch,
        // where the item is cast to StreamListHeader.
        if (streamEntry.IsHeader())
        {
            HeaderHolder holder;
            StreamListHeader header = (StreamListHeader)streamEntry;
            // Only a view already tagged with a HeaderHolder is reused; any other view is replaced
            // with a newly inflated header layout.
            if (convertView == null || convertView.getTag() instanceof EntryHolder || convertView.getTag() instanceof PrivatePicturesEntryHolder) {
                convertView = _layoutInflater.inflate(R.layout.adapter_list_view_header, parent, false);
                holder = new HeaderHolder();
                holder.Date = (TextView)convertView.findViewById(R.id.ListHeaderTextView);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }

            holder.Date.setText(_dateTimeFormat.format(header.Date()), TextView.BufferType.NORMAL);
        }

        if (streamEntry.IsPrivatePhotos())
        {
            Stream.Small.Entry entry = ((StreamListPrivatePhotosItemViewModel) streamEntry).getEntry();
            PrivatePicturesEntryHolder holder;

            // Only a view already tagged with a PrivatePicturesEntryHolder is reused, so ordinary
            // and private photo rows never share views.
            if (convertView == null || convertView.getTag() instanceof HeaderHolder || convertView.getTag() instanceof EntryHolder) {
                convertView = _layoutInflater.inflate(R.layout.stream_entry_private_photos_list_item, parent, false);
                holder = new PrivatePicturesEntryHolder();
                holder.StreamEntryProfileImage = (ImageView) convertView.findViewById(R.id.StreamEntryProfileImage);
                holder.VerifiedImageView = (ImageView) convertView.findViewById(R.id.VerifiedImageView);
                holder.StreamEntryProfileAge = (TextView) convertView.findViewById(R.id.StreamEntryProfileAge);
                holder.StreamEntryLocation = (TextView) convertView.findViewById(R.id.StreamEntryLocation);
                holder.AddedImagesListView = (LinearLayout) convertView.findViewById(R.id.AddedImagesListView);
                holder.StreamEntryText = (TextView) convertView.findViewById(R.id.StreamEntryText);
                convertView.setTag(holder);
            } else {
                holder = (PrivatePicturesEntryHolder) convertView.getTag();
            }

            Misc.DisplayImage(Misc.GetImageUrl(entry.ExecuterProfileSmall().PictureId(), Picture.PictureSizeEnum.sq200, !entry.ExecuterProfileSmall().PictureNotOnAmazon()), holder.StreamEntryProfileImage);
            holder.StreamEntryProfileAge.setText(_context.getString(R.string.Age) + " " + entry.ExecuterProfileSmall().Age(), TextView.BufferType.NORMAL);
            holder.StreamEntryLocation.setText(entry.ExecuterProfileSmall().City(), TextView.BufferType.NORMAL);

            if (GlobalConfig.ProfileVerificationEnabled()) {
                if (entry.ExecuterProfileSmall().IsVerified())
                    holder.VerifiedImageView.setVisibility(View.VISIBLE);
                else
                    holder.VerifiedImageView.setVisibility(View.INVISIBLE);
            }

            // The text is set only for this type; for other types the text view keeps the layout
            // default or text from an earlier binding.
            if (entry.Type().equals(PrivatePictureAddedGroupTag))
            {
                holder.StreamEntryText.setText(_context.getString(R.string.PrivatePhotosAdded).replace("{{Name}}", entry.ExecuterProfileSmall().Name()));
            }
        }

        // Returns either the recycled view or the one inflated above, bound to this position's
        // item.
        return convertView;
    }

    @Override
    public int getCount() {
        return _streamEntries.size();
    }

    /**
     * The holder classes also act as markers: getView checks each view's tag with instanceof to
     * tell which layout it holds.
     */
    public static class HeaderHolder
    {
        TextView Date;
    }

    /**
     * Its fields match EntryHolder, but it is a separate class so the instanceof checks can tell
     * the private photos layout apart from the ordinary one.
     */
    public static class PrivatePicturesEntryHolder
    {
        ImageView StreamEntryProfileImage;
        ImageView VerifiedImageView;
        TextView StreamEntryProfileAge;
        TextView StreamEntryLocation;
        LinearLayout AddedImagesListView;
        TextView StreamEntryText;
    }

    public static class EntryHolder
    {
        ImageView StreamEntryProfileImage;
        ImageView VerifiedImageView;
        TextView StreamEntryProfileAge;
        TextView StreamEntryLocation;
        LinearLayout AddedImagesListView;
        TextView StreamEntryText;
    }
}
