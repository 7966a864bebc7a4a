package com.zenmelio.interfaces.services;

import com.zenmelio.utils.Action;

public interface IPictureService {

	void GetPictures(String profileId, boolean isPrivate, int page, int count, Action callback);

	/**
	 * There are two upload entry points: this one takes no profile id, and Pictures_Upload
	 * takes it as a String.
	 */
	void PictureUploadAmazon(byte[] file, int type, boolean isPrivate, boolean withAuth, int rotate, boolean isSignup);
	void Delete(String deletePictureID);
	void Pictures_Upload(String profileId, final byte[] file, int type, boolean isPrivate, boolean withAuth);

}
