package com.zenmelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.zenmelio.utils.Action;

/**
 * ScrollView that reports when scrolling reaches the bottom of its content and when it leaves the
 * bottom again. Each callback runs once per crossing, not on every scroll step.
 */
public class MyScrollView extends ScrollView
{
	private Action BottomReached;
	private Action BottomLeft;
	private boolean _isAtBottom;

	public MyScrollView(Context context)
	{
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setBottomReached(Action bottomReached)
	{
		BottomReached = bottomReached;
	}

	public void setBottomLeft(Action bottomLeft)
	{
		BottomLeft = bottomLeft;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		if (getChildCount() == 0)
			return;

		// The bottom is reached when the content's lower edge is at or above the visible area's
		// lower edge.
		View child = getChildAt(getChildCount() - 1);
		boolean atBottom = child.getBottom() - (getHeight() + getScrollY()) <= 0;

		if (atBottom && !_isAtBottom)
		{
			_isAtBottom = true;
			if (BottomReached != null)
				BottomReached.Invoke();
		}
		else if (!atBottom && _isAtBottom)
		{
			_isAtBottom = false;
			if (BottomLeft != null)
				BottomLeft.Invoke();
		}
	}
}
