/*
 * Adapts a list of Misc.SearchObject for a spinner, showing each item's Value() as a single
 * TextView row.
 */
package com.zenmelio.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmelio.R;
import com.zenmelio.utils.Misc;

import java.util.List;

public class SearchCriterionSpinnerAdapter extends BaseAdapter {
    private Activity _activity;
    private List<Misc.SearchObject> _searchItems;

    public SearchCriterionSpinnerAdapter(Activity activity, List<Misc.SearchObject> searchItems) {
        _activity = activity;
        _searchItems = searchItems;
    }

    @Override
    public int getCount() {
        return _searchItems.size();
    }

    @Override
    public Object getItem(int position) {
        return _searchItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        
        if (convertView == null) {
            // Inflated with the activity's inflater; the cast requires the layout's root to be a
            // TextView.
            view = (TextView) _activity.getLayoutInflater().inflate(R.layout.adiacent_spinner_item, parent, false);
        } else {
            view = (TextView) convertView;
        }

        // BaseAdapter's drop-down view defaults to getView, so the open list shows the same text.
        view.setText(_searchItems.get(position).Value());
        
        return view;
    }

    /**
     * Typed form of getItem for callers that need the SearchObject itself.
     */
    public Misc.SearchObject GetSearchObject(int position) {
        return _searchItems.get(position);
    }
}
