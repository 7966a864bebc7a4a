/*
 * Wraps the coffee-availability repository so that each operation first fetches the active
 * account's access token from the authentication service. It then forwards that token, with any
 * page number or profile id, to the repository. No results are returned here.
 */
package com.zenmelio.services;

import com.zenmelio.interfaces.repositories.IAvailableForCoffeeRepository;
import com.zenmelio.interfaces.services.IAuthenticationService;
import com.zenmelio.interfaces.services.IAvailableForCoffeeService;
import com.zenmelio.repository.AvailableForCoffeeRepository;

public class AvailableForCoffeeService implements IAvailableForCoffeeService {

    private static AvailableForCoffeeService instance = null;
    private IAvailableForCoffeeRepository _availableForCoffeeRepository;
    private IAuthenticationService _authenticationService;

    public static AvailableForCoffeeService getInstance() {
        if (instance == null)
            instance = new AvailableForCoffeeService();
        return instance;
    }

    /**
     * The token is fetched again on every call rather than cached, so a sign-out or a new sign-in
     * takes effect on the next call.
     */
    private AvailableForCoffeeService() {
        _authenticationService
                = AuthenticationService.getInstance();
        _availableForCoffeeRepository
                = AvailableForCoffeeRepository.getInstance();
    }

    @Override
    public void ToggleAvailableForCoffee() {
        String accessToken = _authenticationService
                .GetActiveAccountToken();
        _availableForCoffeeRepository
                .ToggleAvailableForCoffee(accessToken);
    }

    @Override
    public void GetListPaged(int page) {
        String accessToken = _authenticationService
                .GetActiveAccountToken();
        _availableForCoffeeRepository.GetListPaged(
                accessToken, page);
    }

    @Override
    public void SendInvitation(String profileId) {
        String accessToken = _authenticationService
                .GetActiveAccountToken();
        _availableForCoffeeRepository.SendInvitation(
                accessToken, profileId);
    }

}
