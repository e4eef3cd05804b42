/*
 * Tests the three click ping threads against a local server that answers 204. Each thread should
 * hand the manager one click, a config flag should stop all of them, and an unreachable URL should
 * end with a single reported error. The threads run one at a time, and any uncaught exception
 * fails the test.
 */
package com.inmobi.rendering.a;

import static org.junit.Assert.assertEquals;

import com.inmobi.commons.core.configs.b;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class ClickPingThreadTest {
    /**
     * A Vector, because the uncaught-exception handler adds to it from the failing thread.
     */
    private final List<Throwable> thrown = new Vector<>();
    private final c manager = new c();
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    /**
     * Built from the bound port, because binding to port 0 lets the OS pick a free one.
     */
    private final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/click";

    public ClickPingThreadTest() throws Exception {
        server.createContext("/", exchange -> exchange.sendResponseHeaders(204, -1));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The config and the error reporter are process-wide singletons, so their state is reset
        // after each test.
        b.a().setPingsOff(false);
        com.inmobi.commons.core.d.c.a().errors.clear();
    }

    private void runThreads(String clickUrl) throws InterruptedException {
        for (Thread thread : new Thread[]{new HttpClickPingThread(manager, clickUrl + "?id=1", true),
                new WebViewClickPingThread(manager, clickUrl + "?id=2", false),
                new ParamClickPingThread(manager, clickUrl, Map.of("id", "3"))}) {
            thread.setUncaughtExceptionHandler((t, e) -> thrown.add(e));
            thread.start();
            // Joining before the next start keeps the clicks in thread order.
            thread.join();
        }
        assertEquals(List.of(), thrown);
    }

    @Test
    public void eachThreadHandsTheManagerOneClick() throws Exception {
        runThreads(url);
        String clicks = "";
        for (a click : manager.clicks) {
            // Subtracting the config's retry count, c.j.a (3 by default), shows that each click
            // carries one retry more than the config count.
            clicks += click.b + click.params + click.flag + click.webView + (click.retries - c.j.a) + click.status + ";";
        }
        // The WebView click keeps status 0 because it is never pinged; the param thread's click
        // stores the bare URL, with params {id=3} kept separately.
        assertEquals(url + "?id=1nulltruefalse1204;" + url + "?id=2nullfalsetrue10;" + url + "{id=3}truefalse1204;", clicks);
    }

    @Test
    public void configFlagStopsEveryClick() throws Exception {
        b.a().setPingsOff(true);
        runThreads(url);
        // With pings off, no thread passes any click to the manager.
        assertEquals(List.of(), manager.clicks);
    }

    @Test
    public void unpingableUrlIsReportedByParamThreadAlone() throws Exception {
        // "nowhere" has no protocol, so new URL throws MalformedURLException for each click that
        // is pinged.
        runThreads("nowhere");
        assertEquals(3, manager.clicks.size());
        // All three clicks reach the manager and none throws out of its thread, yet only one error
        // reaches the reporter.
        assertEquals(1, com.inmobi.commons.core.d.c.a().errors.size());
    }
}
