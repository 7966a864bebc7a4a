/*
 * Shows the signed-in user's social stream as a paged list holding only "Blink" entries, with a
 * date header before each new day. onActivityCreated builds the EndlessList, registers a receiver
 * for "com.zenmelio.StreamMessage" and asks the stream service for page 1. The receiver appends
 * headers and items to the shared _streamEntries list. The first non-empty page attaches the
 * adapter through SetContent, and later pages only refresh it. When the EndlessList action fires
 * after that first page, it asks for the next page. An empty page stops further loading, and
 * onDestroy unregisters the receiver.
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
import com.zenmelio.adapter.WinksEntryListItemAdapter;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.Stream;
import com.zenmelio.model.StreamListHeader;
import com.zenmelio.model.StreamListItemViewModel;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;
import com.zenmelio.view.EndlessList;
import com.zenmelio.view.IStreamItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WinksListFragment extends Fragment
{
    /**
     * Headers and items sit here in row order, and the click handler indexes this list by row
     * position, so entries may only be appended, never reordered.
     */
    private List<IStreamItem> _streamEntries = new ArrayList<IStreamItem>();
    private WinksEntryListItemAdapter _listAdapter;

    private ListView _listView;
    private EndlessList _endlessList;

    /**
     * Starts at 1 and is pre-incremented before each later request, so the first scroll-triggered
     * load asks for page 2.
     */
    private int _currentPage = 1;
    private final int PageSize = 50;

    private TextView _emptyTextView;
    private ProgressBar _progress;
    /**
     * Day keys (formatted by dateFormat) that already have a header; kept across pages so a day
     * split over two responses gets one header.
     */
    private List<String> _addedDateHeaders = new ArrayList<String>();
    /**
     * Day-month-year with no time, so any two entries on the same calendar day give the same key.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");

    private BroadcastReceiver _getStreamToken;
    private View _view;

    public WinksListFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _view = inflater.inflate(R.layout.fragment_list_layout, null);

        _listView = (ListView)_view.findViewById(R.id.list);
        _emptyTextView = (TextView)_view.findViewById(R.id.empty);
        _progress = (ProgressBar)_view.findViewById(R.id.ListViewProgress);

        // Built here but only attached to the ListView in SetContent, after the first non-empty
        // response.
        _listAdapter = new WinksEntryListItemAdapter(getActivity().getApplicationContext(), _streamEntries);
        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The action does nothing while the first page is still pending, so it can't race the
        // page-1 request made at the end of this method.
        _endlessList = new EndlessList(
                new Action()
                {
                    @Override
                    public void Invoke()
                    {
                        if (!_endlessList.FirstLoad()) {
                            ((ApplicationController) getActivity().getApplication()).StreamService().SocialStream(++_currentPage, PageSize, null);
                        }
                    }
                }, false);
        // Marks page 1 as not yet received; the receiver reads this to choose between SetContent
        // and a plain adapter refresh.
        _endlessList.setFirstLoad(true);

        // Registers only once per instance; onDestroy nulls the field, which keeps this check in
        // step with registration.
        if(_getStreamToken == null)
        {
            _getStreamToken = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // The count reset runs only for the first response, not for later pages.
                    if (_endlessList.FirstLoad())
                        ((ApplicationController)getActivity().getApplication()).ResetSocialStreamCountMessage();

                    // Starts at the current time, so the first Blink dated before now gets a
                    // header; prevDate is reset on each response, but _addedDateHeaders is not.
                    Date prevDate = new Date();
                    APIResponses.StreamListResponse response = intent.getParcelableExtra("com.zenmelio.StreamMessage");

                    if (!response.StreamEntries().isEmpty())
                    {
                        for(Stream.Small.Entry entry : response.StreamEntries())
                        {
                            if(entry.Type().equals("Blink"))
                            {
                                // Needs a date strictly earlier than the previous Blink and a day
                                // not yet headed: two Blinks on the same day give one header,
                                // because the second finds its day key already stored.
                                if (entry.Date().before(prevDate) && (!_addedDateHeaders.contains(dateFormat.format(entry.Date()))))
                                {
                                    StreamListHeader header = new StreamListHeader();
                                    header.setDate(entry.Date());
                                    _streamEntries.add(header);
                                    _addedDateHeaders.add(dateFormat.format(entry.Date()));
                                }

                                if(entry.Type().equals("Blink"))
                                {
                                    StreamListItemViewModel model = new StreamListItemViewModel();
                                    model.setEntry(entry);
                                    _streamEntries.add(model);
                                }

                                // Only Blink entries move prevDate; other types are skipped
                                // entirely.
                                prevDate = entry.Date();
                            }
                        }

                        // The first non-empty page clears the flag and wires up the list once;
                        // after that, appends only need notifyDataSetChanged.
                        if(_endlessList.FirstLoad())
                        {
                            _endlessList.setFirstLoad(false);
                            SetContent();
                        }
                        else
                        {
                            _progress.setVisibility(ProgressBar.GONE);
                            _listAdapter.notifyDataSetChanged();
                        }

                        // Pages with no Blink entries leave the list empty, so the empty message
                        // shows until one comes.
                        _emptyTextView.setVisibility(_streamEntries.isEmpty() ? TextView.VISIBLE : TextView.GONE);
                        _emptyTextView.setText(getString(R.string.NoWinks));

                        _endlessList.setLoading(false);
                    }
                    else
                    {
                        // An empty page on first load shows the empty message and hides the
                        // spinner; in every case it stops further paging.
                        if(_endlessList.FirstLoad())
                        {
                            _emptyTextView.setVisibility(TextView.VISIBLE);
                            _emptyTextView.setText(getString(R.string.NoWinks));
                            _progress.setVisibility(ProgressBar.GONE);
                        }

                        _endlessList.setNoMoreItemsToLoad(true);
                    }
                }
            };

            // The action name matches the extra key read at the top of onReceive.
            Utilities.registerForResponse(_getStreamToken, "com.zenmelio.StreamMessage");
        }

        // A view made again starts from page 1 in an empty list.
        _currentPage = 1;
        _streamEntries.clear();
        // Clearing the day keys too stops keys from an earlier view from hiding headers in the new
        // list.
        _addedDateHeaders.clear();
        ((ApplicationController)getActivity().getApplication()).StreamService().SocialStream(_currentPage, PageSize, null);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregistered in onDestroy rather than with the view, so the receiver outlives view
        // recreation, which the null check above relies on.
        if (_getStreamToken != null)
        {
            Utilities.unregisterForResponse(_getStreamToken);
            _getStreamToken = null;
        }
    }

    /**
     * Called once, when the first non-empty page arrives: it hides the empty text and spinner,
     * attaches the adapter, uses the EndlessList as scroll listener and sets the click handling.
     */
    private void SetContent()
    {
        _emptyTextView.setVisibility(TextView.GONE);
        _progress.setVisibility(ProgressBar.GONE);
        _listView.setVerticalFadingEdgeEnabled(false);
        _listView.setAdapter(_listAdapter);
        _listView.setOnScrollListener(_endlessList);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position maps straight onto _streamEntries, which holds only while the ListView
                // has no header views of its own.
                IStreamItem item = _streamEntries.get(position);

                // Header rows ignore taps; an item row opens ProfileActivity with the entry
                // executer's id under "ProfileId".
                if (!item.IsHeader())
                {
                    if(item instanceof StreamListItemViewModel)
                    {
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("ProfileId", ((StreamListItemViewModel) item).getEntry().ExecuterProfileSmall().Id());
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
