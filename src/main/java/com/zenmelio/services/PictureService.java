/*
 * Forwards picture uploads, paged listings and deletions to the picture repository. Before each
 * call it attaches the active account token, read from the authentication service. No method
 * returns a value. GetPictures hands the caller's Action on to the repository. The single instance
 * is created by the first getInstance call.
 */
package com.zenmelio.services;

import com.zenmelio.interfaces.repositories.IPictureRepository;
import com.zenmelio.interfaces.services.IAuthenticationService;
import com.zenmelio.interfaces.services.IPictureService;
import com.zenmelio.repository.PictureRepository;
import com.zenmelio.utils.Action;

public class PictureService implements IPictureService {

    private IPictureRepository _pictureRepository;
    private IAuthenticationService _authenticationService;
    private static PictureService instance = null;

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static PictureService getInstance() {
        if (instance == null) {
            instance = new PictureService();
        }
        return instance;
    }

    /**
     * Both collaborators are fetched once, when the instance is built.
     */
    private PictureService() {
        _pictureRepository = PictureRepository.getInstance();
        _authenticationService = AuthenticationService.getInstance();
    }

    @Override
    public void Pictures_Upload(final String profileId, byte[] file, int type, boolean isPrivate, boolean withAuth) {
        // The image bytes and flags are passed through unchanged. The token is fetched fresh for
        // each upload.
        String token = _authenticationService.GetActiveAccountToken();
        _pictureRepository.Pictures_Upload(token, profileId, file, type, isPrivate, withAuth);
    }

    @Override
    public void GetPictures(final String profileId, boolean isPrivate, final int page, int count, Action loadAction) {
        String token = _authenticationService.GetActiveAccountToken();
        // page and count go to the repository as given, and loadAction is passed along with them.
        _pictureRepository.GetPictures(token, profileId, isPrivate, page, count, loadAction);
    }

    @Override
    public void Delete(String pictureId) {
        String token = _authenticationService.GetActiveAccountToken();
        _pictureRepository.Delete(token, pictureId);
    }

    @Override
    public void PictureUploadAmazon(byte[] file, int type, boolean isPrivate, boolean withAuth, int rotate, boolean isSignup) {
        String token = _authenticationService.GetActiveAccountToken();
        // Takes the same inputs as Pictures_Upload, minus profileId, plus rotate and isSignup, all
        // forwarded unchanged.
        _pictureRepository.PictureUploadAmazon(token, file, type, isPrivate, withAuth, rotate, isSignup);
    }

}
