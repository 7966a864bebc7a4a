/*
 * A ViewPager whose swiping can be switched off. While disabled, both touch hooks return false, so
 * the pager neither intercepts nor consumes touches and its children still receive them.
 */
package com.zenmelio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager
{
	/**
	 * Defaults to false, so swiping stays off until SlidingEnabled(true) is called.
	 */
	private boolean SlidingEnabled;
	
	public CustomViewPager(Context context)
	{
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean isSlidingEnabled()
	{
		return SlidingEnabled;
	}

	public void SlidingEnabled(boolean slidingEnabled)
	{
		this.SlidingEnabled = slidingEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		return SlidingEnabled ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		return SlidingEnabled ? super.onTouchEvent(ev) : false;
	}
}
