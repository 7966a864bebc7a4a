/*
 * Wraps LocalBroadcastManager so in-process Intents can be registered for, unregistered and sent
 * against the application context. Builds Retrofit adapters whose Gson converter reads dates in
 * several text layouts. Formats the distance between a coordinate and a user's stored location in
 * miles or kilometres, chosen by the user's country. Passing the same receiver object to
 * unregisterForResponse removes it from every action it was registered for.
 */
package com.zenmelio.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenmelio.ApplicationController;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Profile;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class Utilities 
{
	public static void registerForResponse(BroadcastReceiver receiver, String message)
	{
		// Any exception is caught and dropped, so the caller gets no sign of whether registration
		// happened.
		try
		{	
			LocalBroadcastManager.getInstance(ApplicationController.getAppContext()).registerReceiver(receiver, 
	    			new IntentFilter(message));
		}
		catch (Exception e) {}
    }
	
	public static void unregisterForResponse(BroadcastReceiver recevier)
	{
		try
		{
			LocalBroadcastManager.getInstance(ApplicationController.getAppContext()).unregisterReceiver(recevier);
		}
		catch (Exception e) {}
	}
	
	public static void sendResponse(Intent response)
	{
		try
		{
			// Delivery stays inside this process. Only receivers registered through the same
			// manager with a matching action see the Intent.
			LocalBroadcastManager.getInstance(ApplicationController.getAppContext()).
				sendBroadcast(response);
		}
		catch (Exception e) {}
	}
	
	/**
	 * A fresh Gson and adapter are built on each call. The endpoint is appended to
	 * GlobalConfig.APIUri() by plain concatenation, so the separating slash must come from one of
	 * the two strings.
	 */
	public final static RestAdapter getRestAdapterTimeSensitive(String endpoint)
	{
		Gson gson = new GsonBuilder().
			registerTypeAdapter(Date.class, new DateDeserializer()).
			create(); 
	
		RestAdapter restAdapter = new RestAdapter.Builder().
			setEndpoint(GlobalConfig.APIUri() + endpoint).
			setConverter(new GsonConverter(gson)).
			build();	
			
		return restAdapter;
	}

	public static String getS6()
	{
		return "YOUR_KEY_PART_S6";
	}
	
	public static String getS5()
	{
		return "YOUR_KEY_PART_S5";
	}
         
	private static final class DateDeserializer implements JsonDeserializer<Date> 
	{
	  @Override 
	  public Date deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context) throws JsonParseException 
	  {      
	    String date = element.getAsString();      
	    
	    // The millisecond pattern comes before the seconds-only one. Otherwise "…05.123Z" would
	    // fail on '.'. A time ending in 'Z' is UTC; the others are read in the device's default
	    // time zone.
	    ArrayList<String> formats = new ArrayList<String>(Arrays.asList(
	    		"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"));

	    for (String format : formats)
	    {	    	
	    	try 
	    	{         
	    		 // Each pattern gets a new SimpleDateFormat, so no parser state is shared between
	    		 // calls or threads. A pattern that fails prints its stack trace and the loop
	    		 // tries the next one.
	    		 SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
	    		 if (format.endsWith("'Z'"))
	    			 parser.setTimeZone(TimeZone.getTimeZone("UTC"));
	    		 return parser.parse(date);
	    	}
	    	catch (ParseException e) 
	    	{            
	    		e.printStackTrace();        
	    	} 
	    }

	    // When no pattern matches, the result is the epoch (0 ms) rather than null, so callers get
	    // a valid but meaningless Date.
	    return new Date(0);
	   }
	}
	
	public final static class MeasuringSystem
	{
		/**
		 * Returns a new list on each call, so callers may change it freely. Lookups use equals, so
		 * a country code must match case exactly.
		 */
		public static List<String> ImperialUnitCountries()
		{
			return new ArrayList<String>(Arrays.asList(
	    			"US", "UK", "CA", "AU", "NZ", "IE", "IN", "MY"));
		}
	}
	
	public static class Distance
	{
	    private final static double EarthRadiusInMiles = 3963.0;
	    private final static double EarthRadiusInKm = 6378.0;

	    // unit: 0 = miles, 1 = kilometres, anything else yields 0
	    private static double GetDistanceBetween2Points(double Latitude, double Longitude, double Latitude2, double Longitude2, int unit) 
	    {
	        double theta = Longitude - Longitude2;

	        // Spherical law of cosines gives the cosine of the central angle. Example: two points
	        // on the equator one degree of longitude apart give cos(1°); acos yields 0.01745 rad,
	        // which is about 111.3 km at 6378 or about 69.2 mi at 3963.
	        double dist = 
	        				Math.sin(
	        						Deg2Rad(Latitude)) 
	        						* Math.sin(
	        								Deg2Rad(Latitude2))
	                      + Math.cos(
	                    		  		Deg2Rad(Latitude)) 
	                      				* Math.cos(Deg2Rad(Latitude2)) 
	                      				* Math.cos(Deg2Rad(theta));
	        
	        // Rounding can put identical points a hair above 1, where acos gives NaN.
	        dist = Math.acos(Math.min(dist, 1));
	        
	        switch (unit)
	        {
	            case 0:
	                return EarthRadiusInMiles * dist;
	            case 1:
	                return EarthRadiusInKm * dist;
	            default:
	                return 0;
	        }
	    }

	    private static double Deg2Rad(double deg) 
	    {
	        return deg * Math.PI / 180.0;
	    }
	    
	    /**
	     * Uses miles when the identity's country code is in the imperial list and kilometres
	     * otherwise. Measures from (Lat, Long) to the identity's current location.
	     */
	    public static String GetDistance(Profile.User identity, double Lat, double Long)
		{
	    	if (MeasuringSystem.ImperialUnitCountries().contains(identity.Localization().CountryCode()))
			{
				double distance = GetDistanceBetween2Points(Lat, Long, identity.Localization().LocationForDate().Latitude(), 
		    			identity.Localization().LocationForDate().Longitude(), 0);
				
				// Adding 0.0001 before rounding up makes a zero distance show as 1.0 and an exact
				// 5.0 show as 6.0, while 111.3 becomes 112.0. String.valueOf on a double keeps the
				// trailing .0.
				return String.valueOf(Math.ceil(distance + 0.0001)) + " mi.";
			}
			else
			{
				double distance = GetDistanceBetween2Points(Lat, Long, identity.Localization().LocationForDate().Latitude(), 
						identity.Localization().LocationForDate().Longitude(), 1);
		    	
				return String.valueOf(Math.ceil(distance + 0.0001)) + " km.";
			}
		}
	}
}
