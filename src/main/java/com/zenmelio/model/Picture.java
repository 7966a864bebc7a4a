package com.zenmelio.model;

import com.google.gson.annotations.SerializedName;

/**
 * One picture of a profile, as the server lists it.
 */
public class Picture {

	/**
	 * The prior weight m of the Bayesian estimate of a picture's score.
	 */
	public static final int MinNumberOfVotesForBayesianEstimate = 10;

	/**
	 * The names are the size segment of a picture's URL.
	 */
	public enum PictureSizeEnum { sq200, profilesmall, profilebig, profilebigpixelated, full }

	@SerializedName(value = "Id", alternate = {"ID"})
	private String Id;
	public String Id() { return Id; }
	public void setId(String id) { Id = id; }
}
