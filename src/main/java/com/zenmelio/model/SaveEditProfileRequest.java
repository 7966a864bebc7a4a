/*
 * Carries the attributes of an edited profile and turns them into JSON and back with Gson. Coded
 * attributes are ints that read 0 when unset. HasCar and HomeOwner are Boolean and the text fields
 * and list are references, so those can be null for "not given". No @SerializedName is used, so
 * each JSON key is the field name as written, for example "HairColor" or "MyFavoriteTVShows".
 */
package com.zenmelio.model;

import com.google.gson.Gson;

import java.util.List;

public class SaveEditProfileRequest {
	/**
	 * Gson writes this field under the key "HairColor", so renaming any field here changes the
	 * JSON the request produces and accepts.
	 */
	private int HairColor;
	public int getHairColor() {
		return HairColor;
	}
	public void setHairColor(int HairColor) {
		this.HairColor = HairColor;
	}
	
	private int EyeColor;
	public int getEyeColor() {
		return EyeColor;
	}
	public void setEyeColor(int EyeColor) {
		this.EyeColor = EyeColor;
	}
	
	private int BodyType;
	public int getBodyType() {
		return BodyType;
	}
	public void setBodyType(int BodyType) {
		this.BodyType = BodyType;
	}

	private int Smoking;
	public int getSmoking() {
		return Smoking;
	}
	public void setSmoking(int Smoking) {
		this.Smoking = Smoking;
	}
	
	private int RelationshipStatus;
	public int getRelationshipStatus() {
		return RelationshipStatus;
	}
	public void setRelationshipStatus(int RelationshipStatus) {
		this.RelationshipStatus = RelationshipStatus;
	}

	private int Education;
	public int getEducation() {
		return Education;
	}
	public void setEducation(int Education) {
		this.Education = Education;
	}

	private int SexualOrientation;
	public int getSexualOrientation() {
		return SexualOrientation;
	}
	public void setSexualOrientation(int SexualOrientation) {
		this.SexualOrientation = SexualOrientation;
	}

	private int Job;
	public int getJob() {
		return Job;
	}
	public void setJob(int Job) {
		this.Job = Job;
	}
	
	private int NetWorth;
	public int getNetWorth() {
		return NetWorth;
	}
	/**
	 * The parameter is named income, but the value is stored in NetWorth and written under that
	 * key.
	 */
	public void setNetWorth(int income) {
		this.NetWorth = income;
	}
	
	/**
	 * The list reference is stored as given, so later changes the caller makes to that list show
	 * up in this request.
	 */
	private List<Integer> ReasonForUse;
	public List<Integer> getReasonForUse() {
		return ReasonForUse;
	}
	public void setReasonForUse(List<Integer> reasonForUse) {
		this.ReasonForUse = reasonForUse;
	}

	private int Height;
	public int getHeight() {
		return Height;
	}
	public void setHeight(int Height) {
		this.Height = Height;
	}

	private int Weight;
	public int getWeight() {
		return Weight;
	}
	public void setWeight(int Weight) {
		this.Weight = Weight;
	}
	
	/**
	 * Boxed so it can stay null when the user gave no answer; Gson's default settings leave null
	 * fields out of the JSON.
	 */
	private Boolean HasCar;
	public Boolean getHasCar() {
		return HasCar;
	}
	public void setHasCar(Boolean HasCar) {
		this.HasCar = HasCar;
	}
	
	private Boolean HomeOwner;
	public Boolean getHomeOwner() {
		return HomeOwner;
	}
	public void setHomeOwner(Boolean HomeOwner) {
		this.HomeOwner = HomeOwner;
	}
	
	private String MyInterest;
	public String getMyInterest() {
		return MyInterest;
	}
	public void setMyInterest(String MyInterest) {
		this.MyInterest = MyInterest;
	}
	
	private String MyFavoriteMusic;
	public String getMyFavoriteMusic() {
		return MyFavoriteMusic;
	}
	public void setMyFavoriteMusic(String MyFavoriteMusic) {
		this.MyFavoriteMusic = MyFavoriteMusic;
	}

	private String MyFavoriteTVShows;
	public String getMyFavoriteTVShows() {
		return MyFavoriteTVShows;
	}
	public void setMyFavoriteTVShows(String MyFavoriteTVShows) {
		this.MyFavoriteTVShows = MyFavoriteTVShows;
	}
	
	private String MyFavoriteMovies;
	public String getMyFavoriteMovies() {
		return MyFavoriteMovies;
	}
	public void setMyFavoriteMovies(String MyFavoriteMovies) {
		this.MyFavoriteMovies = MyFavoriteMovies;
	}
	
	private String MyFavoriteBooks;
	public String getMyFavoriteBooks() {
		return MyFavoriteBooks;
	}
	public void setMyFavoriteBooks(String MyFavoriteBooks) {
		this.MyFavoriteBooks = MyFavoriteBooks;
	}
	
	private String Description;
	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}

	/**
	 * Leaves every field at its default (0 or null). Gson can use this constructor when it builds
	 * an instance in deserialize.
	 */
	public SaveEditProfileRequest() {
		
	}
	
	/**
	 * The parameter order differs from the field order: Height and Weight come first, then
	 * HairColor through Smoking, then the two Booleans ahead of RelationshipStatus. Positional
	 * callers must follow this order, because swapping two int arguments still compiles.
	 */
	public SaveEditProfileRequest(int Height, int Weight,
			int HairColor,
			int EyeColor,
			int BodyType,
			int Smoking,
			Boolean HasCar,
			Boolean HomeOwner,
			int RelationshipStatus,
			int Education,
			int Job,
			int NetWorth, List<Integer> ReasonForUse,
			String MyInterest,
			String MyFavoriteMusic,
			String MyFavoriteTVShows,
			String MyFavoriteMovies,
			String MyFavoriteBooks,
			String Description) {
		
		this.Height = Height;
		this.Weight = Weight;
		this.HairColor = HairColor;
		this.EyeColor = EyeColor;
		this.BodyType = BodyType;
		this.Smoking = Smoking;
		this.HasCar = HasCar;
		this.HomeOwner = HomeOwner;
		this.RelationshipStatus = RelationshipStatus;
		this.Education = Education;
		this.Job = Job;
		this.NetWorth = NetWorth;
		this.ReasonForUse = ReasonForUse;
		this.MyInterest = MyInterest;
		this.MyFavoriteMusic = MyFavoriteMusic;
		this.MyFavoriteTVShows = MyFavoriteTVShows;
		this.MyFavoriteMovies = MyFavoriteMovies;
		this.MyFavoriteBooks = MyFavoriteBooks;
		this.Description = Description;
	}
	
	public static String serialize(SaveEditProfileRequest instance){
	    // Gson's defaults skip null fields, so an unset Boolean, String or list is absent from the
	    // output. Int fields are always present, as 0 when never set.
	    return new Gson().toJson(instance);
	}
	
	public static SaveEditProfileRequest deserialize(String json){
	    // Keys missing from the JSON leave their fields at 0 or null. Malformed JSON makes Gson
	    // throw JsonSyntaxException.
	    return new Gson().fromJson(json, SaveEditProfileRequest.class);
	}
}
