/*
 * Fills a grid of member tiles, each showing a square picture. Unless profile info is hidden, a
 * tile also shows the picture count, name, age and city, plus online, verified and
 * date-availability marks. A ViewHolder built when a tile is first inflated caches its child views
 * in the tile's tag, so recycled tiles skip the lookups. The picture URL is built from the
 * profile's picture id at the sq200 size, and its form depends on where the picture is stored.
 * GlobalConfig feature switches decide whether the verified and date marks take space at all.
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
import com.zenmelio.model.MembersListItemViewModel;
import com.zenmelio.model.Picture;
import com.zenmelio.utils.Misc;
import com.zenmelio.view.IListItem;
import com.zenmelio.view.SquareImageView;

import java.util.List;

public class ProfilesGridViewAdapter extends BaseAdapter {
    private Context _context;
    /**
     * Each item must be a MembersListItemViewModel, because getView casts it without checking.
     */
    private List<IListItem> _members;
    /**
     * Set once for the adapter's life, so every tile is drawn in the same mode.
     */
    private boolean _hideProfileInfo;
    private LayoutInflater _layoutInflater;

    public ProfilesGridViewAdapter(Context context, List<IListItem> members, boolean hideProfileInfo) {
        _context = context;
        _members = members;
        _hideProfileInfo = hideProfileInfo;
        _layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return _members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new tile inflates the layout once and caches its child views; a recycled tile reads
        // them back from its tag.
        if (convertView == null) {

            convertView = _layoutInflater.inflate(R.layout.adapter_profile_grid_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.Image = (SquareImageView)convertView.findViewById(R.id.picture);
            viewHolder.PictureCount = (TextView)convertView.findViewById(R.id.GridItemImageCount);
            viewHolder.PictureCountContainer = (LinearLayout)convertView.findViewById(R.id.GridItemImageCountContainer);
            viewHolder.Name = (TextView)convertView.findViewById(R.id.GritItemName);
            viewHolder.OnlineImage = (ImageView)convertView.findViewById(R.id.GridOnlineImage);
            viewHolder.Age = (TextView)convertView.findViewById(R.id.GritItemAge);
            viewHolder.Location = (TextView)convertView.findViewById(R.id.GritItemCity);
            viewHolder.GridItemCommaTextView = (TextView)convertView.findViewById(R.id.GridItemCommaTextView);
            viewHolder.VerifiedImage = (ImageView)convertView.findViewById(R.id.GridItemVerifiedImageView);
            viewHolder.DateImage = (ImageView)convertView.findViewById(R.id.GridItemDateImageView);

            // Stored so that the else branch can recover the holder from a recycled tile.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        MembersListItemViewModel m = (MembersListItemViewModel)_members.get(position);

        boolean useCdn = false;

        // useCdn is the inverse of PictureNotOnAmazon(). It selects which image URL form
        // GetImageUrl builds.
        if (!m.Profile().PictureNotOnAmazon()) {
            useCdn = true;
        } else {
            useCdn = false;
        }

        Misc.DisplayImage(Misc.GetImageUrl(m.Profile().PictureId(), Picture.PictureSizeEnum.sq200, useCdn), viewHolder.Image);

        // Only the picture remains; all text and marks are taken out of the layout.
        if(_hideProfileInfo)
        {
            viewHolder.PictureCount.setVisibility(View.GONE);
            viewHolder.PictureCountContainer.setVisibility(View.GONE);
            viewHolder.Name.setVisibility(View.GONE);
            viewHolder.OnlineImage.setVisibility(View.GONE);
            viewHolder.Age.setVisibility(View.GONE);
            viewHolder.Location.setVisibility(View.GONE);
            viewHolder.GridItemCommaTextView.setVisibility(View.GONE);
            viewHolder.VerifiedImage.setVisibility(View.GONE);
            viewHolder.DateImage.setVisibility(View.GONE);
        }
        else
        {
        	// A count of zero or less is shown as 1, e.g. 0 gives "1" and 5 gives "5".
        	int pictureCount = m.Profile().PictureCount() <= 0? 1 : m.Profile().PictureCount();
            viewHolder.PictureCount.setText(String.valueOf(pictureCount), TextView.BufferType.NORMAL);
            viewHolder.Name.setText(m.Profile().Name(), TextView.BufferType.NORMAL);
            viewHolder.Age.setText(String.valueOf(m.Profile().Age()), TextView.BufferType.NORMAL);
            viewHolder.Location.setText(m.Profile().City(), TextView.BufferType.NORMAL);

            // With the feature on, INVISIBLE keeps the mark's space, so tiles line up whether or
            // not the member is verified; with the feature off, GONE drops the space.
            if(GlobalConfig.ProfileVerificationEnabled())
            {
                if(m.Profile().IsVerified())
                {
                    viewHolder.VerifiedImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.VerifiedImage.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                viewHolder.VerifiedImage.setVisibility(View.GONE);
            }

            // Same pattern for the date mark, driven by IsAvailableForCoffee.
            if(GlobalConfig.DatesEnabled())
            {
                if(m.Profile().IsAvailableForCoffee())
                {
                    viewHolder.DateImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.DateImage.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                viewHolder.DateImage.setVisibility(View.GONE);
            }

            // No feature switch applies here, so the online mark is either shown or keeps its
            // space.
            if(m.Profile().IsOnline()) {
                viewHolder.OnlineImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.OnlineImage.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return _members.size();
    }

    /**
     * Holds the child views of one tile, found once when the tile is inflated.
     */
    private static class ViewHolder {
        public ImageView Image;
        public TextView PictureCount;
        public LinearLayout PictureCountContainer;
        public TextView Name;
        public ImageView OnlineImage;
        public TextView Age;
        public TextView Location;
        /**
         * Only ever hidden here; its text is never set by the adapter.
         */
        public TextView GridItemCommaTextView;
        public ImageView VerifiedImage;
        public ImageView DateImage;
    }



}
