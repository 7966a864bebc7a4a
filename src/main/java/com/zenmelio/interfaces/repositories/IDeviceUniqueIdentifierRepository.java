/*
 * Declares one lookup that returns a String identifier for a key.
 */
package com.zenmelio.interfaces.repositories;

public interface IDeviceUniqueIdentifierRepository
{
    String Get(String key);
}
