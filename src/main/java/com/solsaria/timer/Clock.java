/*
 * Returns the current wall-clock time in milliseconds since the epoch.
 */
package com.solsaria.timer;

public class Clock {

    public static long now() {
        return java.lang.System.currentTimeMillis();
    }
}
