/*
 * Holds a country's codes, name, whether it uses states and zip codes, and a map position with a
 * ZoomLevel, all as plain fields behind getters and setters. The nested Location class is a
 * separate holder for one place with its city, state, zip code and coordinates, and LocationType
 * lists three int kinds of place.
 */
package com.zenmelio.model;

public class Country
{
    private String  Code;
          public String  Code() { return Code; }                     public void setCode(String code) { Code = code; }

    private String  LanguageCode;
            public String  LanguageCode() { return LanguageCode; }     public void setLanguageCode(String languageCode) { LanguageCode = languageCode; }

    private String  CultureCode;
        public String  CultureCode() { return CultureCode; }        public void setCultureCode(String cultureCode) { CultureCode = cultureCode; }

    private String  Name;
         public String  Name() { return Name; }                      public void setName(String name) { Name = name; }

    private boolean    HasStates;
           public boolean    isHasStates() { return HasStates; }           public void setHasStates(boolean hasStates) { HasStates = hasStates; }

    private boolean    HasZipcodes;
        public boolean    isHasZipcodes() { return HasZipcodes; }       public void setHasZipcodes(boolean hasZipcodes) { HasZipcodes = hasZipcodes; }

    /**
     * Typed as Profile.Location, not as the nested Country.Location declared further down, so the
     * two classes are not interchangeable here.
     */
    private Profile.Location Location;
              public Profile.Location Location() { return Location; }     public void setLocation(Profile.Location location) { Location = location; }

    private int ZoomLevel;
              public int ZoomLevel() { return ZoomLevel; }                public void setZoomLevel(int zoomLevel) { ZoomLevel = zoomLevel; }

    public Country() { }
    /**
     * Sets only Code and Name; both flags stay false, ZoomLevel stays 0 and Location stays null
     * until their setters are called.
     */
    public Country(String code, String name) { Code = code; Name = name; }

    /**
     * Three int kinds of place, 0 to 2; Location has no field that stores one of these values.
     */
    public static final class LocationType { public static final int ZipCode = 0, City = 1, Important = 2; }
    public static class Location
    {
        private String Id;              public String Id() { return Id; }           public void setId(String id) { Id = id; }
        private String CC;              public String CC() { return CC; }           public void setCC(String cC) { CC = cC; }
        private String City;            public String City() { return City; }       public void setCity(String city) { City = city; }
        private String Country;         public String Country() { return Country; } public void setCountry(String country) { Country = country; }
        private String SC;              public String SC() { return SC; }           public void setSC(String sC) { SC = sC; }
        private String State;           public String State() { return State; }     public void setState(String state) { State = state; }
        private String ZipCode;         public String ZipCode() { return ZipCode; } public void setZipCode(String zipCode) { ZipCode = zipCode; }
        /**
         * Doubles default to 0.0, so a Location whose coordinates were never set reads the same as
         * a point at latitude 0, longitude 0.
         */
        private double Latitude;        public double Latitude() { return Latitude; } public void setLatitude(double latitude) { Latitude = latitude; }
        private double Longitude;       public double Longitude() { return Longitude; } public void setLongitude(double longitude) { Longitude = longitude; }
    }
}
