package com.inmobi.commons.core.d;

/**
 * Stand-in for the ad SDK's error event, made from a caught exception.
 */
public final class b {
    public final Throwable error;

    public b(Throwable error) {
        this.error = error;
    }
}
