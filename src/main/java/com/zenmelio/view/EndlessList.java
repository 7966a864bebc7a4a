/*
 * Scroll listener that requests more items once the list reaches its bottom, or its top when built
 * with isBottomTop. It sets the loading flag itself but never clears it. The owner must call
 * setLoading(false) after each load or no further load fires. setNoMoreItemsToLoad(true) stops all
 * loading.
 */
package com.zenmelio.view;

import android.widget.AbsListView;

import com.zenmelio.utils.Action;

public class EndlessList implements AbsListView.OnScrollListener 
{
	private boolean _loading;
	private boolean _firstLoad;
	private boolean _isBottomTop;
	private boolean NoMoreItemsToLoad;
	private Action _loadMore;

	public boolean Loading() 
	{
		return _loading;
	}

	public void setLoading(boolean _loading) 
	{
		this._loading = _loading;
	}

	public boolean FirstLoad() 
	{
		return _firstLoad;
	}

	public void setFirstLoad(boolean _firstLoad) 
	{
		this._firstLoad = _firstLoad;
	}

	public boolean isNoMoreItemsToLoad() 
	{
		return NoMoreItemsToLoad;
	}

	public void setNoMoreItemsToLoad(boolean noMoreItemsToLoad) 
	{
		this.NoMoreItemsToLoad = noMoreItemsToLoad;
	}

	public EndlessList(Action loadMoreAction, boolean isBottomTop)
	{		
		_isBottomTop = isBottomTop;
		_loadMore = loadMoreAction;
	}
	
	@Override
	public void onScroll
	(
		final AbsListView view, 
		final int firstVisibleItem,
		final int visibleItemCount, 
		final int totalItemCount
	) 
	{		
		if (NoMoreItemsToLoad)
			return;
		
		if (!_isBottomTop)
		{		
			// Example: first=15, visible=5, total=20 sums to 20 and starts a load. An empty list
			// (0+0 == 0) also triggers one.
			final int lastInScreen = firstVisibleItem + visibleItemCount;
			
			if (lastInScreen == totalItemCount) 
			{
				if (!_loading)
				{
					_loading = true;
					
					// Posting defers the action by 10 ms onto the view's thread, so it runs after
					// this scroll callback has returned.
					view.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							_loadMore.Invoke();			
						}
					}, 10);
				}
			}
		}
		else
		{
			if(firstVisibleItem == 0)
			{
				// In top-first mode, a load fires only while the first-load flag is false.
				if(!_loading && !_firstLoad)
				{
					_loading = true;
					_firstLoad = false;
					
					view.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							_loadMore.Invoke();			
						}
					}, 10);
				}
			}
		}
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)	{}

}
