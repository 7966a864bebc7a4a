/*
 * Holds the sign-up form data in two mutable models. SignUpStep1Model keeps the account basics and
 * the birth date as primitive ints, so unset values read 0. SignUpModel holds the fuller profile,
 * mostly as boxed types, so unset values are null. Some SignUpModel accessors convert between
 * Integer and int, so they unbox or autobox at the call. Those getters need the field to have been
 * set first.
 */
package com.zenmelio.model;

import java.util.List;

public class Signup {
	/**
	 * First-step data: identity, credentials, gender, orientation, birth date and promo code.
	 */
	public static class SignUpStep1Model {
		private String Id;
		public String Id() {
			return Id;
		}
		public void setId(String Id) {
			this.Id = Id;
		}
		
		private String Name;
		public String Name() {
			return Name;
		}
		public void setName(String name) {
			this.Name = name;
		}

		private String Email;
		public String Email() {
			return Email;
		}
		public void setEmail(String Email) {
			this.Email = Email;
		}
		
		private String Password;
		public String Password() {
			return Password;
		}
		public void setPassword(String password) {
			this.Password = password;
		}

		private int Gender;
		public int Gender() {
			return Gender;
		}
		public void setGender(int gender) {
			this.Gender = gender;
		}

		private int SexualOrientation;
		public int SexualOrientation() {
			return SexualOrientation;
		}
		public void setSexualOrientation(int sexualOrientation) {
			this.SexualOrientation = sexualOrientation;
		}

    	/**
    	 * Year, Month and Day are separate ints that default to 0. Nothing checks that they form a
    	 * real date.
    	 */
    	private int Year;
    	public int Year() {
			return Year;
		}
		public void setYear(int year) {
			this.Year = year;
		}
		
		private int Month;
    	public int Month() {
			return Month;
		}
		public void setMonth(int month) {
			this.Month = month;
		}
		
		private int Day;
    	public int Day() {
			return Day;
		}
		public void setDay(int day) {
			this.Day = day;
		}
		
		/**
		 * Null when no promo code was given.
		 */
		private String PromoCode;
		public String PromoCode() {
			return PromoCode;
		}
		public void setPromoCode(String promoCodeValue) {
			this.PromoCode = promoCodeValue;
		}
    }
	
	/**
	 * Fuller sign-up data. Boxed fields stay null until their setter runs, so a caller can tell
	 * which answers are missing.
	 */
	public static class SignUpModel {
		private String Id;
		public String Id() {
			return Id;
		}
		public void setId(String Id) {
			this.Id = Id;
		}
		
		private String Name;
		public String Name() {
			return Name;
		}
		public void setName(String name) {
			this.Name = name;
		}

		private String Email;
		public String Email() {
			return Email;
		}
		public void setEmail(String Email) {
			this.Email = Email;
		}
		
		private String Password;
		public String Password() {
			return Password;
		}
		public void setPassword(String password) {
			this.Password = password;
		}
		
		private String CountryCode;
		public String CountryCode() {
			return CountryCode;
		}
		public void setCountryCode(String countryCode) {
			this.CountryCode = countryCode;
		}
		
		private String PictureID;
		public String PictureID() {
			return PictureID;
		}
		public void setPictureID(String pictureID) {
			this.PictureID = pictureID;
		}

		private Integer Gender;
		public Integer Gender() {
			return Gender;
		}
		public void setGender(Integer gender) {
			this.Gender = gender;
		}

		private Integer SexualOrientation;
		public Integer SexualOrientation() {
			return SexualOrientation;
		}
		/**
		 * Takes an int, so the value is autoboxed. This setter cannot clear the field back to
		 * null.
		 */
		public void setSexualOrientation(int sexualOrientation) {
			this.SexualOrientation = sexualOrientation;
		}
		
		private String PlaceId;
		public String PlaceId() {
			return PlaceId;
		}
		public void setPlaceId(String placeId) {
			this.PlaceId = placeId;
		}
		
    	private Integer Year;
    	public Integer Year() {
			return Year;
		}
		public void setYear(Integer year) {
			this.Year = year;
		}
		
		private Integer Month;
    	/**
    	 * Returns int from an Integer field, so unboxing throws NullPointerException if setMonth
    	 * was never given a value. Call it only after the month has been set.
    	 */
    	public int Month() {
			return Month;
		}
		public void setMonth(Integer month) {
			this.Month = month;
		}
		
		private Integer Day;
    	public Integer Day() {
			return Day;
		}
		public void setDay(Integer day) {
			this.Day = day;
		}
		
		private Integer Height;
		public Integer Height() {
			return Height;
		}
		public void setHeight(Integer height) {
			this.Height = height;
		}

		private Integer Weight;
		public Integer Weight() {
			return Weight;
		}
		public void setWeight(Integer weight) {
			this.Weight = weight;
		}
		
		private Integer HairColor;
		public Integer HairColor() {
			return HairColor;
		}
		public void setHairColor(Integer hairColor) {
			this.HairColor = hairColor;
		}
		
		private Integer EyeColor;
		public Integer EyeColor() {
			return EyeColor;
		}
		public void setEyeColor(Integer eyeColor) {
			this.EyeColor = eyeColor;
		}
		
		private Integer BodyType;
		/**
		 * Unboxes like Month(), so BodyType() throws NullPointerException until setBodyType has
		 * run. setBodyType takes an int and so can never store null.
		 */
		public int BodyType() {
			return BodyType;
		}
		public void setBodyType(int bodyType) {
			this.BodyType = bodyType;
		}

		private Integer Smoking;
		public Integer Smoking() {
			return Smoking;
		}
		public void setSmoking(Integer smoking) {
			this.Smoking = smoking;
		}
		
		private Integer RelationshipStatus;
		public Integer RelationshipStatus() {
			return RelationshipStatus;
		}
		public void setRelationshipStatus(Integer relationshipStatus) {
			this.RelationshipStatus = relationshipStatus;
		}

		private Integer Education;
		public Integer Education() {
			return Education;
		}
		public void setEducation(Integer education) {
			this.Education = education;
		}
		
		private Integer Job;
		public Integer Job() {
			return Job;
		}
		public void setJob(Integer job) {
			this.Job = job;
		}
		
		/**
		 * Stores the caller's list reference, not a copy.
		 */
		private List<Integer> ReasonForUse;
		public List<Integer> ReasonForUse() {
			return ReasonForUse;
		}
		public void setReasonForUse(List<Integer> reasonForUse) {
			this.ReasonForUse = reasonForUse;
		}
		
		private Boolean HasCar;
		public Boolean HasCar() {
			return HasCar;
		}
		public void setHasCar(Boolean value) {
			this.HasCar = value;
		}
		
		private Boolean HomeOwner;
		public Boolean HomeOwner() {
			return HomeOwner;
		}
		public void setHomeOwner(Boolean value) {
			this.HomeOwner = value;
		}
		
		private Integer NetWorth;
		/**
		 * The only accessor in this model with a "get" prefix; code that looks accessors up by
		 * name must use this form.
		 */
		public Integer getNetWorth() {
			return NetWorth;
		}
		public void setNetWorth(Integer value) {
			this.NetWorth = value;
		}
		
    }
}
