package com.inmobi.commons.core.configs;

/**
 * Stand-in for the ad SDK's config store: pings are on unless a test's own call turns them off.
 */
public final class b {
    private static final b INSTANCE = new b();
    private volatile boolean pingsOff;

    public static b a() {
        return INSTANCE;
    }

    public void setPingsOff(boolean off) {
        this.pingsOff = off;
    }

    public void a(h config, Object listener) {
        config.f = this.pingsOff;
    }
}
