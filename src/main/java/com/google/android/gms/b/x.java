package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

@gb
public class x extends q {
    private dd.d d;
    // set once the tracker has been loaded
    private boolean e;

    public x(Context context, AdSizeParcel adSizeParcel, gx adContainer, VersionInfoParcel versionInfoParcel, y adInfo, dd trackerFactory) {
        super(context, adSizeParcel, adContainer, versionInfoParcel, adInfo);
        this.d = trackerFactory.b();
        try {
            final JSONObject activeViewJson = a(adInfo.c().a());
            this.d.a(new ib.c() {
                public void a(de_2 engine) {
                    x.this.a(activeViewJson);
                }

                public void a(Object obj) {
                    a((de_2)obj);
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
        this.d.a(new ib.c() {
            public void a(de_2 engine) {
                x.this.e = true;
                x.this.a(engine);
                x.this.a();
                x.this.b(false);
            }

            public void a(Object obj) {
                a((de_2)obj);
            }
        }, new ib.a_2() {
            public void a() {
                x.this.c();
            }
        });
        hf.a(new StringBuilder().append("Tracking ad unit: ").append(this.b.d()).toString());
    }

    @Override
    protected void b(final JSONObject json) {
        this.d.a(new ib.c() {
            public void a(de_2 engine) {
                engine.a("AFMA_updateActiveView", json);
            }

            public void a(Object obj) {
                a((de_2)obj);
            }
        }, new ib.b());
    }

    @Override
    protected void c() {
        synchronized (this.a) {
            super.c();
            this.d.a(new ib.c() {
                public void a(de_2 engine) {
                    x.this.b(engine);
                }

                public void a(Object obj) {
                    a((de_2)obj);
                }
            }, new ib.b());
            this.d.a();
        }
    }

    @Override
    protected boolean j() {
        return this.e;
    }
}
