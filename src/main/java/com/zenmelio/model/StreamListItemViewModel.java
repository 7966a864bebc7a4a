/*
 * A stream list row that wraps one Stream.Small.Entry; it reports itself as not a header and not
 * private photos, unlike StreamListHeader.
 */
package com.zenmelio.model;

import com.zenmelio.view.IStreamItem;

public class StreamListItemViewModel implements IStreamItem {
	
	public Stream.Small.Entry getEntry() {
		return Entry;
	}
	public void setEntry(Stream.Small.Entry entry) {
		Entry = entry;
	}
	private Stream.Small.Entry Entry;
	
	@Override
	public boolean IsHeader() {
		return false;
	}
	@Override
	public boolean IsPrivatePhotos() {
		return false;
	}
}
