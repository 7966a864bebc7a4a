/*
 * Declares three calls, each taking an access token first: toggle, paged list, invitation.
 */
package com.zenmelio.interfaces.repositories;

public interface IAvailableForCoffeeRepository
{
    void ToggleAvailableForCoffee(String accessToken);
    void GetListPaged(String accessToken, int page);
    void SendInvitation(String accessToken, String profileId);
}
