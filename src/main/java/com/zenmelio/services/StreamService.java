/*
 * Fetches paged social and country streams. Each method reads the active account token from the
 * authentication service and forwards it with the paging arguments and the caller's Action to the
 * stream repository. The single instance is created by the first getInstance call.
 */
package com.zenmelio.services;

import com.zenmelio.interfaces.repositories.IStreamRepository;
import com.zenmelio.interfaces.services.IAuthenticationService;
import com.zenmelio.interfaces.services.IStreamService;
import com.zenmelio.repository.StreamRepository;
import com.zenmelio.utils.Action;

public class StreamService implements IStreamService {

    private IStreamRepository _streamRepository;
    private IAuthenticationService _authenticationService;
    private static StreamService instance = null;

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static StreamService getInstance() {
        if (instance == null) {
            instance = new StreamService();
        }
        return instance;
    }

    private StreamService() {
        _streamRepository = StreamRepository.getInstance();
        _authenticationService = AuthenticationService.getInstance();
    }

    @Override
    public void SocialStream(int page, int pageSize, Action loadAction) {
        String token = _authenticationService.GetActiveAccountToken();
        _streamRepository.SocialStream(token, page, pageSize, loadAction);
    }

    @Override
    public void CountryStream(String countryId, int gender, int page, int pageSize, Action loadAction) {
        String token = _authenticationService.GetActiveAccountToken();
        // countryId and gender narrow the stream. page and pageSize are forwarded unchanged.
        _streamRepository.CountryStream(token, countryId, gender, page, pageSize, loadAction);
    }

}
