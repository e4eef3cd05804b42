/*
 * Sends one click on its own thread. It stops when field f of a new h is set after
 * com.inmobi.commons.core.configs.b.a().a(config, null). Otherwise it builds an a from the URL,
 * the flag, true and c.j.a + 1, and passes it to the client's ping; exceptions are swallowed.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class WebViewClickPingThread extends Thread {

    final boolean flag;
    final String url;

    final c client;

    public WebViewClickPingThread(c client, String url, boolean flag) {
        this.client = client;
        this.url = url;
        this.flag = flag;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b.a().a(config, null);
            if (config.f) {
                return;
            }
            // The true third argument is the only difference from HttpClickPingThread's
            // construction.
            a click = new a(this.url, this.flag, true, c.j.a + 1);
            "Received click (".concat(String.valueOf(click.b)).concat(") for pinging in WebView");
            this.client.ping(click);
        } catch (Exception e) {
            "SDK encountered unexpected error in pinging click over WebView; ".concat(String.valueOf(e.getMessage()));
        }
    }
}
