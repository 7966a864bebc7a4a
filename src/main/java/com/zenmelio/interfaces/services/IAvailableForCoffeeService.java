/*
 * Declares toggling coffee availability, listing available profiles page by page, and sending an
 * invitation to a profile.
 */
package com.zenmelio.interfaces.services;

public interface IAvailableForCoffeeService {

	void ToggleAvailableForCoffee();
	void GetListPaged(int page);
	void SendInvitation(String profileId);

}
