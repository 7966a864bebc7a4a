/*
 * Writes debug-level log messages under one fixed tag.
 */
package com.zenmelio.utils;

import android.util.Log;

public class LogClass {
    
    public static void log(String msg) {
    	String tag = "SelleLio";
        Log.d(tag, msg);

    }
}
