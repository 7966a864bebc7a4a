package com.zenmelio.interfaces.repositories;

import com.zenmelio.utils.Action;

/**
 * SocialStream takes pageSize before pageNumber. Both are ints, so swapped arguments still
 * compile.
 */
public interface IStreamRepository
{
    void CountryStream(String profileId, String accessToken, int streamType, int pageSize, int pageNumber, Action completionAction);
    void SocialStream(String accessToken, int pageSize, int pageNumber, Action completionAction);
}
