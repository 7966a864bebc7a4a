package com.zenmelio.interfaces.services;

import com.zenmelio.utils.Action;

public interface IPictureService {

	void GetPictures(String identity, boolean isPrivate, int profilePictureId, int position, Action callback);

	/**
	 * There are two upload entry points: this one takes an int profileId, and Pictures_Upload
	 * takes a String.
	 */
	void PictureUploadAmazon(byte[] reducedBitmapData, int profileId, boolean isPrivate, boolean isAvatar, int pictureOrder, boolean isProfile);
	void Delete(String deletePictureID);
	void Pictures_Upload(String profileId, final byte[] picRawData, int pictureOrder, boolean isPrivate, boolean isProfile);

}
