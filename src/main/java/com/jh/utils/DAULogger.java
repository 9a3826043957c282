/*
 * Sends debug messages to the Android log under the tag "DAU".
 */
package com.jh.utils;

import android.util.Log;

public class DAULogger {
    private static final String TAG = "DAU";

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
    }
}
