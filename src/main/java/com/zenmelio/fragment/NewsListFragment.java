/*
 * Shows a paged news stream for the user's country, limited to one gender derived from the user's
 * identity, as a list with a date header starting each new day. The stream service is called for
 * page 1 in onActivityCreated and for later pages through EndlessList. Responses arrive as
 * broadcasts, and the receiver turns them into header and item view models appended to
 * _streamEntries. The first non-empty response attaches the adapter, scroll listener and click
 * handler through SetContent, and later responses only refresh the adapter. Tapping a non-header
 * item opens the profile of that entry's executer.
 */
package com.zenmelio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.ProfileActivity;
import com.zenmelio.adapter.StreamEntryListItemAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.Stream;
import com.zenmelio.model.StreamListHeader;
import com.zenmelio.model.StreamListItemViewModel;
import com.zenmelio.model.StreamListPrivatePhotosItemViewModel;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.EndlessList;
import com.zenmelio.view.IStreamItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsListFragment extends Fragment{

    private View _view;

    private ListView _listView;
    private StreamEntryListItemAdapter _listAdapter;
    private List<IStreamItem> _streamEntries = new ArrayList<IStreamItem>();
    private BroadcastReceiver _getStreamToken;
    private TextView _emptyTextView;
    private EndlessList _endlessList;
    private ProgressBar _progress;
    /**
     * Starts at 1, and each later request pre-increments it before sending.
     */
    private int _currentPage = 1;
    /**
     * Each request asks for at most 50 entries.
     */
    private final int PageSize = 50;
    /**
     * Day keys that already have a header. The list lasts across pages, so a day whose entries
     * span two pages still gets a single header.
     */
    private List<String> _addedDateHeaders = new ArrayList<String>();
    /**
     * The key keeps only day, month and year, so all entries from the same calendar day map to the
     * same key whatever their time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        _view = inflater.inflate(R.layout.fragment_list_layout, null);
        _listView = (ListView) _view.findViewById(R.id.list);
        _emptyTextView = (TextView) _view.findViewById(R.id.empty);
        _progress = (ProgressBar) _view.findViewById(R.id.ListViewProgress);

        _listAdapter = new StreamEntryListItemAdapter(getActivity().getApplicationContext(), _streamEntries);

        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Request the stream of the opposite gender
        final int gender = ((ApplicationController) getActivity().getApplication())
                .Identity().Gender() == 1 ? 0 : 1;
        _endlessList = new EndlessList(new Action() {
            @Override
            public void Invoke() {
                // As in the first request, nothing is fetched while FirstLoad is true. After that,
                // each call moves to the next page.
                if(!_endlessList.FirstLoad()){
                    ((ApplicationController) getActivity().getApplication()).StreamService()
                    .CountryStream(((ApplicationController) getActivity().getApplication()).Identity()
                    				.Localization().CountryCode()
                                    ,gender, ++_currentPage, PageSize, null);
                }
            }}, false);
        _endlessList.setFirstLoad(true);

        if(_getStreamToken == null){
            _getStreamToken = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Starts at the current time. After each accepted entry it holds that entry's
                    // date, so each header check compares an entry against the previous accepted
                    // one.
                    Date lastDate = new Date();
                    APIResponses.StreamListResponse response = intent.getParcelableExtra("com.zenmelio.StreamMessage");
                    List<Stream.Small.Entry> entries = response.StreamEntries();

                    // An empty page stops further paging. On the first page, the empty view also
                    // shows the NoWinks text.
                    if(!entries.isEmpty()){

                        for (Stream.Small.Entry e : entries) {
                        	// Entries whose type is not in EntryTypes are skipped completely: they
                        	// add no header, create no item and do not update lastDate.
                        	if(EntryTypes().contains(e.Type())){
                        		// A header is added only when the entry is strictly earlier than
                        		// lastDate and its day has no header yet. For example, entries at
                        		// 10:00 and 09:00 on one day and then 18:00 the day before give
                        		// two headers: one before the 10:00 entry and one before the 18:00
                        		// entry.
                        		if(e.Date().before(lastDate)){
                        			if(!_addedDateHeaders.contains(dateFormat.format(e.Date()))){
                        				StreamListHeader item = new StreamListHeader();
                                        item.setDate(e.Date());
                                        _streamEntries.add(item);
                                        _addedDateHeaders.add(dateFormat.format(e.Date()));
                        			}
                        		}
                        		// Private-picture groups get their own view model, and the other
                        		// three accepted types share StreamListItemViewModel.
                        		if(e.Type().equals("PrivatePictureAddedGroup")){
                        			StreamListPrivatePhotosItemViewModel item = new StreamListPrivatePhotosItemViewModel();
                        			item.setEntry(e);
                        			_streamEntries.add(item);
                        		}else {
	                        	StreamListItemViewModel item = new StreamListItemViewModel();
	                            item.setEntry(e);
	                            _streamEntries.add(item);
                        		}
                            lastDate = e.Date();
                        	}
                        }
                        if(_endlessList.FirstLoad()){
                            _endlessList.setFirstLoad(false);
                            SetContent();
                        }else{
                            _progress.setVisibility(View.GONE);
                            _listAdapter.notifyDataSetChanged();
                        }

                        // Loading is cleared only after the new entries are appended and shown.
                        _endlessList.setLoading(false);
                    }else{
                        if(_endlessList.FirstLoad()){
                            _emptyTextView.setVisibility(View.VISIBLE);
                            _emptyTextView.setText(getString(R.string.NoWinks));
                            _progress.setVisibility(View.GONE);
                        }
                        _endlessList.setNoMoreItemsToLoad(true);
                    }
                }

                
            };
            Utilities.registerForResponse(_getStreamToken,"com.zenmelio.StreamMessage");
        }

        ((ApplicationController) getActivity().getApplication()).StreamService()
                .CountryStream(((ApplicationController) getActivity().getApplication())
                                .Identity().Localization().CountryCode() , gender, _currentPage, PageSize, null);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        if(_getStreamToken != null){
            Utilities.unregisterForResponse(_getStreamToken);
            _getStreamToken = null;
        }
    }

    /**
     * Runs once, on the first non-empty response, because FirstLoad is set to false just before
     * the call.
     */
    private void SetContent() {

        _emptyTextView.setVisibility(View.GONE);
        _progress.setVisibility(View.GONE);
        _listView.setVerticalFadingEdgeEnabled(false);
        _listView.setAdapter(_listAdapter);
        _listView.setOnScrollListener(_endlessList);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            	// The position indexes _streamEntries directly, including header rows, which is
            	// why headers are skipped below.
            	IStreamItem item = _streamEntries.get(position);
                if(!item.IsHeader()){
                    // Both branches open ProfileActivity with the entry executer's id, and items
                    // of any other type do nothing.
                    if (item instanceof StreamListItemViewModel){
                    	Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("ProfileId",((StreamListItemViewModel)item).getEntry().ExecuterProfileSmall().Id());
           		   		startActivity(intent);
                    }
                    if (item instanceof StreamListPrivatePhotosItemViewModel){
                    	Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("ProfileId",((StreamListPrivatePhotosItemViewModel)item).getEntry().ExecuterProfileSmall().Id());
           		   		startActivity(intent);
                    }
                }
            }

        });
    }
    
    /**
     * Builds a new list on every call, and the receiver calls it once per entry. Matching uses
     * String.equals, so a type must match exactly, including case.
     */
    private static List<String> EntryTypes(){
    	List<String> types = new ArrayList<String>();
    	types.add("Blink");
    	types.add("PictureAddedGroup");
    	types.add("PrivatePictureAddedGroup");
    	types.add("ProfilePictureUpdated");
    	return types;
    }
}
