/*
 * Sends one click on its own thread. run passes a new h instance and null to
 * com.inmobi.commons.core.configs.b.a().a and stops if that instance's f is set. Otherwise it
 * builds an a from the URL, the flag, false and c.j.a + 1, and passes it to the client's ping. Any
 * exception ends the thread quietly.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class HttpClickPingThread extends Thread {

    final boolean flag;
    final String url;

    final c client;

    public HttpClickPingThread(c client, String url, boolean flag) {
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
            // The third argument is false here and true in WebViewClickPingThread, which otherwise
            // builds the same way. With c.j.a at 2, the value passed is 3.
            a click = new a(this.url, this.flag, false, c.j.a + 1);
            "Received click (".concat(String.valueOf(click.b)).concat(") for pinging over HTTP");
            this.client.ping(click);
        } catch (Exception e) {
            "SDK encountered unexpected error in pinging click; ".concat(String.valueOf(e.getMessage()));
        }
    }
}
