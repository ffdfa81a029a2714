/*
 * Stand-in for StartApp's ad SDK, which is not served here. There is no ad server to reach, so
 * init only notes the app id.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "init " + appId + " (stand-in: no ad server)");
    }
}
