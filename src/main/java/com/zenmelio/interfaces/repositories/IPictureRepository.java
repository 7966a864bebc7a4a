package com.zenmelio.interfaces.repositories;

import com.zenmelio.utils.Action;

/**
 * Both upload methods take isPrivate before withAuth. Both are booleans, so
 * a swapped call still compiles.
 */
public interface IPictureRepository
{
    void PictureUploadAmazon(String accessToken, byte[] image, int type, boolean isPrivate, boolean withAuth, int rotationDegrees, boolean isSignup);
    void Delete(String accessToken, String pictureId);
    void Pictures_Upload(String accessToken, String profileId, byte[] image, int type, boolean isPrivate, boolean withAuth);
    void GetPictures(String accessToken, String profileId, boolean isPrivate, int page, int count, Action finishedCallback);
}
