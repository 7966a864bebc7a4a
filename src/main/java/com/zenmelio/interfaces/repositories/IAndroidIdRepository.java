/*
 * Declares a single getter that returns the Android id as a String.
 */
package com.zenmelio.interfaces.repositories;

public interface IAndroidIdRepository
{
    String AndroidId();
}
