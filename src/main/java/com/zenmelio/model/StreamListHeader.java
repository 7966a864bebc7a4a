/*
 * A stream list row that marks a date header: it holds only a Date, reports IsHeader as true and
 * IsPrivatePhotos as false.
 */
package com.zenmelio.model;

import com.zenmelio.view.IStreamItem;

import java.util.Date;

public class StreamListHeader implements IStreamItem {
	
	public Date Date() {
    	return Date;
    }
    public void setDate(Date date) {
    	this.Date = date;
    }
    private Date Date;
    
	@Override
	public boolean IsHeader() {
		return true;
	}
	@Override
	public boolean IsPrivatePhotos() {
		return false;
	}

}
