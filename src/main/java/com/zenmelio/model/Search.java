/*
 * Collects what a profile search needs: string keys for its filters, the distance choices, sort
 * codes, and SearchCriteriaModel, a mutable set of criteria with one field per filter. Optional
 * numeric and yes/no filters are boxed (Integer, Boolean), so null means "no filter". Primitive
 * fields such as gender, activity, sortby, distUnit and the coordinates always hold a value, which
 * is 0 by default. The setters are independent of one another, so callers must keep related fields
 * consistent themselves, for example the coordinates and the LocationSet flag.
 */
package com.zenmelio.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Search {
	public static final class SearchProperties {
	    /**
	     * Each key's value is its own name spelled the same way, for example distance is
	     * "distance".
	     */
	    public static final String loggedOn = "loggedOn";
	    public static final String distance = "distance";
	    
	    /**
	     * Public, static and not final, so any code can replace or change this list, and the
	     * change is seen everywhere it is read. The default of 50 is the third entry.
	     */
	    public static List<Integer> DistanceRanges = new ArrayList<Integer>(Arrays.asList(10, 20, 50, 100, 200));
	    public static int DefaultDistanceRange = 50;

	    public static final String age = "age";
	    public static final String location = "location";
	    public static final String country = "country";
	    public static final String gender = "gender";
	    public static final String weight = "weight";
	    public static final String height = "height";
	    public static final String sortedBy = "sortedBy";
	    public static final String carOwner = "carOwner";
	    public static final String education = "education";
	    public static final String drinking = "drinking";
	}
	
	/**
	 * Sort codes 0 to 3. SearchCriteriaModel.sortby is an int, so a model whose sort was never set
	 * sorts by NearBy (0).
	 */
	public static final class SortByEnum {
	    public static final int NearBy = 0;
	    public static final int LastestOnline = 1;
	    public static final int HighestRated = 2;
	    public static final int NewestMember = 3;
	}
	
	public static class SearchCriteriaModel
	{
	    private String name;
	    public String Name() {
	    	return name;
	    }
	    public void setName(String name) {
	    	this.name = name;
	    }

	    private String email;
	    public String Email() {
	    	return email;
	    }
	    public void setEmail(String email) {
	    	this.email = email;
	    }
	    
	    private String id;
	    public String Id() {
	    	return id;
	    }
	    public void setId(String id) {
	    	this.id = id;
	    }
	    
	    private int gender;
	    public int Gender() {
	    	return gender;
	    }
	    public void setGender(int gender) {
	    	this.gender = gender;
	    }
	    
	    /**
	     * Null means no lower age bound. Nothing here checks that ageFrom is at most ageTo.
	     */
	    private Integer ageFrom;
	    public Integer AgeFrom() {
	    	return ageFrom;
	    }
	    public void setAgeFrom(Integer ageFrom) {
	    	this.ageFrom = ageFrom;
	    }
	    
	    private Integer ageTo;
	    public Integer AgeTo() {
	    	return ageTo;
	    }
	    public void setAgeTo(Integer ageTo) {
	    	this.ageTo = ageTo;
	    }

	    private String countryCode;
	    public String CountryCode() {
	    	return countryCode;
	    }
	    public void setCountryCode(String countryCode) {
	    	this.countryCode = countryCode;
	    }
	    
	    private String zipcode;
	    public String Zipcode() {
	    	return zipcode;
	    }
	    public void setZipcode(String zipcode) {
	    	this.zipcode = zipcode;
	    }
	    
	    private int activity;
	    public int Activity() {
	    	return activity;
	    }
	    public void setActivity(int activity) {
	    	this.activity = activity;
	    }
	    
	    private Integer minHeight;
	    public Integer MinHeight() {
	    	return minHeight;
	    }
	    public void setMinHeight(Integer minHeight) {
	    	this.minHeight = minHeight;
	    }
	    
	    private Integer maxHeight;
	    public Integer MaxHeight() {
	    	return maxHeight;
	    }
	    public void setMaxHeight(Integer maxHeight) {
	    	this.maxHeight = maxHeight;
	    }
	    
	    private Integer minWeight;
	    public Integer MinWeight() {
	    	return minWeight;
	    }
	    public void setMinWeight(Integer minWeight) {
	    	this.minWeight = minWeight;
	    }
	    
	    private Integer maxWeight;
	    public Integer MaxWeight() {
	    	return maxWeight;
	    }
	    public void setMaxWeight(Integer maxWeight) {
	    	this.maxWeight = maxWeight;
	    }
	    
	    private Boolean carOwner;
	    public Boolean CarOwner() {
	    	return carOwner;
	    }
	    public void setCarOwner(Boolean carOwner) {
	    	this.carOwner = carOwner;
	    }
	    
	    private Integer smoking;
	    public Integer Smoking() {
	    	return smoking;
	    }
	    public void setSmoking(Integer smoking) {
	    	this.smoking = smoking;
	    }
	    
	    /**
	     * Reads 0.0 until set, which is also a real coordinate, so the value alone cannot show
	     * whether a location was chosen.
	     */
	    private double latitude;
	    public double Latitude() {
	    	return latitude;
	    }
	    public void setLatitude(double value) {
	    	this.latitude = value;
	    }
	    
	    private double longitude;
	    public double Longitude() {
	    	return longitude;
	    }
	    public void setLongitude(double longitude) {
	    	this.longitude = longitude;
	    }
	    
	    /**
	     * Flags whether the coordinates were assigned; no setter updates it automatically, so
	     * callers set it together with them.
	     */
	    private boolean locationSet;
	    public boolean LocationSet() {
	    	return locationSet;
	    }
	    public void setLocationSet(boolean locationSet) {
	    	this.locationSet = locationSet;
	    }

	    /**
	     * Holds a SortByEnum code and defaults to 0 (NearBy).
	     */
	    private int sortby;
	    public int Sortby() {
	    	return sortby;
	    }
	    public void setSortby(int sortby) {
	    	this.sortby = sortby;
	    }

	    private Integer drinking;
	    public Integer Drinking() {
	    	return drinking;
	    }
	    public void setDrinking(Integer value) {
	    	this.drinking = value;
	    }

	    private Integer education;
	    public Integer Education() {
	    	return education;
	    }
	    public void setEducation(Integer education) {
	    	this.education = education;
	    }

	    private Integer sexualOrientation;
	    public Integer SexualOrientation() {
	    	return sexualOrientation;
	    }
	    public void setSexualOrientation(Integer sexualOrientation) {
	    	this.sexualOrientation = sexualOrientation;
	    }
	    
	    /**
	     * Null until a range is picked. Nothing checks that the value is one of DistanceRanges.
	     */
	    private Integer distanceRangeSelected;
	    public Integer DistanceRangeSelected() {
	    	return distanceRangeSelected;
	    }
	    public void setDistanceRangeSelected(Integer distanceRangeSelected) {
	    	this.distanceRangeSelected = distanceRangeSelected;
	    }
	    
	    private String City;
	    public String City() {
	    	return City;
	    }
	    public void setCity(String city) {
	    	this.City = city;
	    }
	    
	    /**
	     * Kept apart from countryCode; setting one does not update the other.
	     */
	    private String Country;
	    public String Country() {
	    	return Country;
	    }
	    public void setCountry(String country) {
	    	this.Country = country;
	    }
	    
	    private int distUnit;
	    public int DistUnit() {
	    	return distUnit;
	    }
	    public void setDistUnit(int distUnit) {
	    	this.distUnit = distUnit;
	    }
	    
	    /**
	     * The Location reference is stored as given, with no copy.
	     */
	    private Profile.Location locationSelected;
	    public Profile.Location LocationSelected() {
	    	return locationSelected;
	    }
	    public void setLocationSelected(Profile.Location locationSelected) {
	    	this.locationSelected = locationSelected;
	    }
	}
}
