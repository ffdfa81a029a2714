/*
 * Stand-in for an ad SDK internal that the served SDK does not hold under this name: the SDK's log.
 */
package com.google.android.gms.b;

import android.util.Log;

public class hf {
    private static final String TAG = "Ads";

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void b(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
