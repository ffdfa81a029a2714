/*
 * Robolectric tests of x as built by track. With an engine passed through dd, j() returns true and
 * the engine gets an AFMA_updateActiveView call carrying the ad unit and the laid-out view size;
 * after c(), later b calls must reach it no more. With dd(null), j() is false and nothing is sent.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActiveViewTrackerTest {
    /**
     * The engine fills this in pairs, the function name and then the JSON text, so index 0 holds a
     * name and index 1 its payload.
     */
    private final List<String> calls = new ArrayList<>();
    private final View adView = new FrameLayout(RuntimeEnvironment.getApplication());

    /** The script engine that the SDK hands in: records each call into it. */
    private final de_2 engine = new de_2() {
        @Override
        public void a(String function, JSONObject json) {
            calls.add(function);
            calls.add(json.toString());
        }
    };

    private x track(dd factory) {
        return new x(RuntimeEnvironment.getApplication(), new AdSizeParcel(), new gx(adView),
                new VersionInfoParcel(8487000, 8487000, true), new y(new gx(adView), "banner-unit"), factory);
    }

    @Test
    public void sendsActiveViewJsonToReadyEngineAndReleasesOnStop() throws Exception {
        // Gives the view a size of 320 by 50, which the update's width and height must report.
        adView.layout(0, 0, 320, 50);
        x tracker = track(new dd(engine));
        assertTrue(tracker.j());
        assertEquals("AFMA_updateActiveView", calls.get(0));
        JSONObject update = new JSONObject(calls.get(1));
        assertEquals("banner-unit", update.getString("adUnit"));
        assertEquals(320, update.getInt("width"));
        assertEquals(50, update.getInt("height"));

        // Counts what has been sent so far; the three calls that follow must add nothing.
        int sent = calls.size();
        tracker.c();
        tracker.b(new JSONObject());
        tracker.b(false);
        assertEquals(sent, calls.size());
    }

    @Test
    public void withoutEngineNeverLoads() {
        x tracker = track(new dd(null));
        assertFalse(tracker.j());
        tracker.b(false);
        assertTrue(calls.isEmpty());
    }
}
