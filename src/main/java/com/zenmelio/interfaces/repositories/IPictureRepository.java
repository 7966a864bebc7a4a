package com.zenmelio.interfaces.repositories;

import com.zenmelio.utils.Action;

/**
 * The two upload methods take isPrivate and makeMainPhoto in opposite order. Both are booleans, so
 * a swapped call still compiles.
 */
public interface IPictureRepository
{
    void PictureUploadAmazon(String accessToken, byte[] pictureDataBase64, int pictureType, boolean isPrivate, boolean makeMainPhoto, int rotationDegrees, boolean isHiRes);
    void Delete(String accessToken, String pictureId);
    void Pictures_Upload(String accessToken, String pictureId, byte[] pictureDataBase64, int pictureType, boolean makeMainPhoto, boolean isPrivate);
    void GetPictures(String accessToken, String profileId, boolean includePrivate, int pageSize, int pageNumber, Action finishedCallback);
}
