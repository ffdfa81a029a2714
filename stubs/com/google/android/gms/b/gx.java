/*
 * Stand-in for an ad SDK internal that the served SDK does not hold under this name: the
 * container of an ad, holding the ad's view.
 */
package com.google.android.gms.b;

import android.view.View;

public class gx {
    private final View view;

    public gx(View view) {
        this.view = view;
    }

    public View a() {
        return view;
    }
}
