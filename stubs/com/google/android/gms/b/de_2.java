/*
 * Stand-in for an ad SDK internal that the served SDK does not hold under this name: the ad's
 * script engine, which the SDK hands in. a(name, json) calls the named function with the JSON.
 */
package com.google.android.gms.b;

import org.json.JSONObject;

public interface de_2 {
    void a(String function, JSONObject json);
}
