package com.zenmelio.model;

import com.zenmelio.view.IStreamItem;

/**
 * This class is viewModel private photos item of stream list
 * 
 */
public class StreamListPrivatePhotosItemViewModel implements IStreamItem {
	/**
	 * Holds the entry for this item. It is null until setEntry is called, and getEntry returns it
	 * as stored.
	 */
	private Stream.Small.Entry Entry;

	public Stream.Small.Entry getEntry() {
		return Entry;
	}

	/**
	 * @param entry
	 *            image Entry
	 */
	public void setEntry(Stream.Small.Entry entry) {
		Entry = entry;
	}

	/**
	 * always return false
	 */
	@Override
	public boolean IsHeader() {
		return false;
	}

	/**
	 * always return true
	 */
	@Override
	public boolean IsPrivatePhotos() {
		return true;
	}

}
