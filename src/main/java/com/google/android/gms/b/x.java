/*
 * Subclass of q that, once constructed, obtains a tracker from the factory and registers two pairs
 * of callbacks on it. The first pair passes JSON built from adInfo to a(JSONObject). The second
 * sets loaded, then calls a(engine), a() and b(false), with c() as its second listener. Later
 * b(JSONObject) forwards updates through the same tracker, and c() runs its steps under the lock
 * on a.
 */
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

@gb
public class x extends q {
    private dd.d tracker;
    private boolean loaded;

    public x(Context context, AdSizeParcel adSizeParcel, gx adContainer, VersionInfoParcel versionInfoParcel, y adInfo, dd trackerFactory) {
        super(context, adSizeParcel, adContainer, versionInfoParcel, adInfo);
        this.tracker = trackerFactory.b();
        try {
            // The JSON is built before anything is registered, so a RuntimeException or
            // JSONException here skips only this first registration; the loaded callback below is
            // still registered.
            final JSONObject activeViewJson = a(adInfo.c().a());
            this.tracker.a(new ib.c<de_2>() {
                public void a(de_2 engine) {
                    x.this.a(activeViewJson);
                }
            }, new ib.a_2() {
                public void a() {
                }
            });
        } catch (RuntimeException ex) {
            hf.b("Failure while processing active view data.", ex);
        } catch (JSONException ex) {
            hf.b("Failure while processing active view data.", ex);
        }
        // loaded is set before the other calls, so j() returns true from the moment this callback
        // begins.
        this.tracker.a(new ib.c<de_2>() {
            public void a(de_2 engine) {
                x.this.loaded = true;
                x.this.a(engine);
                x.this.a();
                x.this.b(false);
            }
        }, new ib.a_2() {
            public void a() {
                x.this.c();
            }
        });
        hf.a("Tracking ad unit: " + this.b.d());
    }

    @Override
    protected void b(final JSONObject json) {
        // json is final so the anonymous callback can capture it; the engine receives it under the
        // name AFMA_updateActiveView whenever the tracker invokes the callback.
        this.tracker.a(new ib.c<de_2>() {
            public void a(de_2 engine) {
                engine.a("AFMA_updateActiveView", json);
            }
        }, new ib.b());
    }

    @Override
    protected void c() {
        // Holding the lock on a makes super.c(), the queued engine call and tracker.a() one step
        // with respect to other code that synchronises on a.
        synchronized (this.a) {
            super.c();
            this.tracker.a(new ib.c<de_2>() {
                public void a(de_2 engine) {
                    x.this.b(engine);
                }
            }, new ib.b());
            this.tracker.a();
        }
    }

    /**
     * Stays false until the constructor's second callback has run.
     */
    @Override
    protected boolean j() {
        return this.loaded;
    }
}
