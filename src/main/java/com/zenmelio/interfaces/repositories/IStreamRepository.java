package com.zenmelio.interfaces.repositories;

import com.zenmelio.utils.Action;

/**
 * Both streams take page before pageSize. Both are ints, so swapped arguments still
 * compile.
 */
public interface IStreamRepository
{
    void CountryStream(String accessToken, String countryCode, int gender, int page, int pageSize, Action completionAction);
    void SocialStream(String accessToken, int page, int pageSize, Action completionAction);
}
