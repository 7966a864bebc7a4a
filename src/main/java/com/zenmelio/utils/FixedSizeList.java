package com.zenmelio.utils;

import java.util.ArrayList;

/**
 * A list that keeps at most MaxSize items: add drops the oldest ones from the front. Other
 * ways of adding do not trim, so older pages can be put in front while paging.
 */
public class FixedSizeList<T> extends ArrayList<T> {

	private int MaxSize;

	public FixedSizeList(int maxSize) {
		MaxSize = maxSize;
	}

	@Override
	public boolean add(T item) {
		super.add(item);
		while (size() > MaxSize)
			remove(0);
		return true;
	}

	/**
	 * Adds without dropping anything, by raising the limit by one.
	 */
	public boolean addAndGrowSize(T item) {
		MaxSize++;
		return add(item);
	}
}
