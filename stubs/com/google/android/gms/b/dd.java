/*
 * Stand-in for an ad SDK internal that the served SDK does not hold under this name: the factory
 * of active-view trackers. Each handle from b() delivers the engine that the factory was given,
 * or reports failure when there is none or the handle has been released by a().
 */
package com.google.android.gms.b;

public class dd {
    private final de_2 engine;

    public dd(de_2 engine) {
        this.engine = engine;
    }

    public d b() {
        return new d();
    }

    public class d {
        private boolean released;

        public void a(ib.c<de_2> callback, ib.a_2 failure) {
            if (engine != null && !released) {
                callback.a(engine);
            } else {
                failure.a();
            }
        }

        public void a() {
            released = true;
        }
    }
}
