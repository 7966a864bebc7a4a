package com.sellelio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
