/*
 * Stand-in for an ad SDK internal that the served SDK does not hold under this name: the info of
 * a tracked ad, its container c() and its ad unit d().
 */
package com.google.android.gms.b;

public class y {
    private final gx container;
    private final String adUnit;

    public y(gx container, String adUnit) {
        this.container = container;
        this.adUnit = adUnit;
    }

    public gx c() {
        return container;
    }

    public String d() {
        return adUnit;
    }
}
