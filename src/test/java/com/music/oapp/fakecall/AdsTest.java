/*
 * Checks ads on eight screens: each must show a visible standard banner with the banner_ad_unit_id
 * unit. When an interstitial fails, whether after Next on the setup screen or on opening a picture
 * screen with no pick, a fallback ad must be logged as shown.
 */
package com.music.oapp.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;


public class AdsTest extends TestSupport {

    @Test
    public void everyScreenShowsItsBannerAndFailedInterstitialShowsStartAppAd() throws Exception {
        Class<?>[] screens = {StartActivity.class, Start2.class, MainActivity4.class, ImageActivity1.class,
                ImageActivity2.class, ImageActivity3.class, ImageActivity4.class, RecordActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            AdView banner = (AdView) activity.findViewById(R.id.adView1);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(AdSize.BANNER, banner.getAdSize());
            assertEquals(activity.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        }
        // Settles the interstitial left over from the loop and clears the log, so the later check
        // sees only what follows the Next tap.
        failInterstitial();
        ShadowLog.clear();

        MainActivity4 setup = Robolectric.buildActivity(MainActivity4.class).setup().get();
        setup.findViewById(R.id.btnNext).performClick();
        failInterstitial();
        assertTrue(startAppAdShown());
    }

    @Test
    public void pictureScreenShowsStartAppAdWhenItsInterstitialFailsWithNoPick() throws Exception {
        for (Class<?> screen : new Class<?>[] {ImageActivity1.class, ImageActivity2.class, ImageActivity3.class, ImageActivity4.class}) {
            // The log is cleared for each screen, so a showAd left by an earlier screen cannot
            // make a later one pass.
            ShadowLog.clear();
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            failInterstitial();
            assertTrue(screen.getName(), startAppAdShown());
        }
    }

    /**
     * True when any entry under the tag it reads begins with showAd; the |= keeps scanning, so a
     * match anywhere in the list counts.
     */
    private static boolean startAppAdShown() {
        boolean shown = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
            shown |= item.msg.startsWith("showAd");
        }
        return shown;
    }
}
