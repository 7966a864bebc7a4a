/*
 * Declares paged social and country streams, each taking a page, a page size and a success Action.
 */
package com.zenmelio.interfaces.services;

import com.zenmelio.utils.Action;

public interface IStreamService {

	void SocialStream(int page, int pageSize, Action success);
	void CountryStream(String countryId, int gender, int page, int pageSize, Action success);

}
