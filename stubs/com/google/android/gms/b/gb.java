/*
 * Stand-in for an ad SDK internal that the served SDK does not hold under this name: the marker
 * annotation that x carries.
 */
package com.google.android.gms.b;

public @interface gb {
}
