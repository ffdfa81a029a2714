/*
 * Stand-in for an ad SDK internal that the served SDK does not hold under this name: the
 * callbacks of a deferred value. c receives the value, a_2 hears of its failure, b ignores that.
 */
package com.google.android.gms.b;

public class ib {

    public interface c<T> {
        void a(T value);
    }

    public interface a_2 {
        void a();
    }

    public static class b implements a_2 {
        @Override
        public void a() {
        }
    }
}
