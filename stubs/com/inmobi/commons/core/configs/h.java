package com.inmobi.commons.core.configs;

/**
 * Stand-in for the ad SDK's click config: f turns click pings off, a is the retry count.
 */
public final class h {
    public boolean f;
    public int a = 3;
}
