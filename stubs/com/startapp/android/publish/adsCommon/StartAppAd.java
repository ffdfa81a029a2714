/*
 * Stand-in for StartApp's ad SDK, which is not served here. With no ad server no ad ever loads,
 * so showAd shows nothing and says so in the log.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        Log.i("StartAppAd", "loadAd: no ad server, nothing loads");
    }

    public boolean showAd() {
        Log.i("StartAppAd", "showAd: no ad loaded, nothing shown");
        return false;
    }
}
