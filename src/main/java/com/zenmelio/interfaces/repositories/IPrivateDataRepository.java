/*
 * Generic store for T, with Get by key, by nothing, or by profile and key, plus Add, Update and
 * Remove.
 */
package com.zenmelio.interfaces.repositories;

public interface IPrivateDataRepository<T>
{
    T Get(String key);
    T Get();
    T Get(String profileId, String key);
    void Add(T model);
    void Update(T model);
    void Remove(String key, String value);
}
