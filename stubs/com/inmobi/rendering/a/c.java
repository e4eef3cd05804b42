package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's click manager: it keeps each click and pings an HTTP click with a
 * GET, keeping the reply's status. A WebView click is only kept: there is no renderer.
 */
public final class c {
    public static h j = new h();
    public final List<a> clicks = new ArrayList<>();

    public void ping(a click) throws IOException {
        synchronized (this) {
            clicks.add(click);
        }
        if (click.webView) {
            return;
        }
        String url = click.b;
        if (click.params != null) {
            for (Object entry : click.params.entrySet()) {
                Map.Entry param = (Map.Entry) entry;
                url += (url.contains("?") ? "&" : "?") + URLEncoder.encode(String.valueOf(param.getKey()), StandardCharsets.UTF_8)
                        + "=" + URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8);
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        click.status = conn.getResponseCode();
        conn.disconnect();
    }
}
