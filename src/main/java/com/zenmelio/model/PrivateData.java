package com.zenmelio.model;

/**
 * The access token of the signed-in user and the name it was issued to.
 */
public class PrivateData {

	private String AccessToken;
	private String UserName;

	public PrivateData(String accessToken, String userName) {
		AccessToken = accessToken;
		UserName = userName;
	}

	public String getAccessToken() {
		return AccessToken;
	}
}
