/*
 * Sends one click with extra parameters on its own thread. It is gated by field f of a new h,
 * handled the same way as in HttpClickPingThread. The a object is built from the URL, the
 * parameter map, a flag fixed at true and c.j.a + 1, then passed to the client's ping.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

final class ParamClickPingThread extends Thread {
    /**
     * Always true, since no constructor sets it. It fills the third argument of the a constructor.
     */
    final boolean flag = true;
    final String url;

    final Map params;

    final c client;

    ParamClickPingThread(c client, String url, Map params) {
        this.client = client;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b.a().a(config, null);
            if (config.f) {
                return;
            }
            a click = new a(this.url, this.params, this.flag, c.j.a + 1);
            "Received click (".concat(String.valueOf(click.b)).concat(") for pinging over HTTP");
            this.client.ping(click);
        } catch (Exception e) {
            "SDK encountered unexpected error in pinging click; ".concat(String.valueOf(e.getMessage()));
            // Unlike the other two click threads, this one wraps the exception in a new b and
            // passes it on rather than dropping it.
            com.inmobi.commons.core.d.c.a().a(new com.inmobi.commons.core.d.b(e));
        }
    }
}
