/*
 * Models entries of an activity stream for Gson, mapping each field to a short JSON key through
 * @SerializedName: "d", "e", "t", "pIds", "pId" and "ty". Entry holds every field that any kind of
 * entry uses. Its subclasses override accessors only to read and write those same inherited
 * fields, so every kind shares one storage layout. StreamEntrySmallGroup bundles a list of entries
 * with one date. The subclasses and the group are inner (non-static) classes, so creating one
 * needs an instance of the enclosing class.
 */
package com.zenmelio.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Stream {
	public static class Small {
		public static class Entry {
			public Date Date() {
				return Date;
			}
			public void setDate(Date date) {
				this.Date = date;
			}
			
			/**
			 * Stored under the JSON key "d" rather than "Date".
			 */
			@SerializedName("d")			
			private Date Date;

			public Profile.Small ExecuterProfileSmall() {
				return ExecuterProfileSmall;
			}
			public void setExecuterProfileSmall(Profile.Small executerProfileSmall) {
				this.ExecuterProfileSmall = executerProfileSmall;
			}
			
			@SerializedName("e")
		    private Profile.Small ExecuterProfileSmall;
			
			public String Title() {
				return Title;
			}
			public void setTitle(String title) {
				this.Title = title;
			}

			@SerializedName("t")
		    private String Title;
		    
		    public List<String> PictureIDs() {
		    	return PictureIDs;
		    }
		    public void setPictureIDs(List<String> pictureIDs) {
		    	this.PictureIDs = pictureIDs;
		    }
		    
		    @SerializedName("pIds")
		    private List<String> PictureIDs;

		    public String PictureID() {
		    	return PictureID;
		    }
		    public void setPictureID(String pictureID) {
		    	this.PictureID = pictureID;
		    }
		    
		    @SerializedName("pId")
		    private String PictureID;
		    
		    public String Type() {
		    	return type;
		    }
		    public void setType(String type) {
		    	this.type = type;
		    }
		    
		    /**
		     * The field is lowercase, unlike the others, and is read and written as "ty". Its
		     * allowed values are not defined in this class.
		     */
		    @SerializedName("ty")
		    private String type;
		    
		    public class PictureAddedGroup extends Entry {
		    	public PictureAddedGroup () {
		    		// Starts with an empty list, so PictureIDs() on a new group is never null; on
		    		// a plain Entry it stays null until set. The private field is reachable here
		    		// because this class is nested inside Entry.
		    		super.PictureIDs = new ArrayList<String>();
		    	}
		    	
		    	@Override
		    	public List<String> PictureIDs() {
			    	// Reads the same field the base getter reads, so the result matches Entry's
			    	// own behavior.
			    	return super.PictureIDs;
			    }
			    @Override
			    public void setPictureIDs(List<String> pictureIDs) {
			    	super.PictureIDs = pictureIDs;
			    }
		    }
		    
		    /**
		     * Declares no members; only its class marks the entry's kind.
		     */
		    public class PrivatePictureAddedGroup extends Entry {

		    }
		    
		    public class Blink extends Entry {
				@Override
		    	public String Title() {
					return super.Title;
				}
				@Override
				public void setTitle(String title) {
					super.Title = title;
				}
		    }
			
			public class ProfilePictureUpdated extends Entry {
	    		@Override
		    	public String PictureID() {
			    	return super.PictureID;
			    }
				@Override
			    public void setPictureID(String pictureID) {
			    	super.PictureID = pictureID;
			    }
			}
		}
		
		/**
		 * Pairs entries with one date. Nothing checks that each entry's own date matches it.
		 */
		public class StreamEntrySmallGroup {
			public List<Entry> Entries() {
		    	return Entries;
		    }
		    public void setEntries(List<Entry> entries) {
		    	this.Entries = entries;
		    }
		    
		    private List<Entry> Entries;
		    
		    public Date Date() {
		    	return Date;
		    }
		    public void setDate(Date date) {
		    	this.Date = date;
		    }
		    
		    private Date Date;
		}	
	}
	
	
}
