/*
 * Stand-in for an ad SDK internal that the served SDK does not hold under this name: the base of
 * an active-view tracker. It turns the ad's view into active-view JSON and passes each update to
 * b(JSONObject) while tracking runs, from a() until c(), with an engine registered.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class q {
    protected final Object a = new Object();
    protected final y b;
    private de_2 engine;
    private boolean tracking;

    public q(Context context, AdSizeParcel adSize, gx adContainer, VersionInfoParcel versionInfo, y adInfo) {
        this.b = adInfo;
    }

    protected JSONObject a(View view) throws JSONException {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new JSONObject()
                .put("adUnit", b.d())
                .put("isVisible", view.isShown())
                .put("x", location[0])
                .put("y", location[1])
                .put("width", view.getWidth())
                .put("height", view.getHeight());
    }

    protected void a(JSONObject update) {
        b(update);
    }

    protected abstract void b(JSONObject update);

    protected void a(de_2 engine) {
        this.engine = engine;
    }

    protected void b(de_2 engine) {
        if (this.engine == engine) {
            this.engine = null;
        }
    }

    protected void a() {
        synchronized (a) {
            tracking = true;
        }
    }

    // Sends the ad's current state while tracking runs with an engine registered.
    protected void b(boolean visibilityChanged) {
        synchronized (a) {
            if (!tracking || engine == null) {
                return;
            }
            try {
                a(a(b.c().a()));
            } catch (JSONException e) {
                hf.b("Failure while processing active view data.", e);
            }
        }
    }

    protected void c() {
        synchronized (a) {
            tracking = false;
        }
    }

    protected abstract boolean j();
}
