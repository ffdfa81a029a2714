/*
 * Asks ConnectivityManager for the active network and reports online only when one exists and is
 * connected.
 */
package com.music.oapp.fakecall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network before a feed is loaded.
 */
public class ConnectivityChecker {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Alias of isOnline that returns the same result.
     */
    public static boolean isConnected(Context context) {
        return isOnline(context);
    }
}
