/*
 * Runnable example of the game side. It starts a local server and a controller, buys gem with
 * Alipay by clicking the first dialog row, and waits for the outcome. It then sends one HTTP click
 * ping to the same server and prints the status it got back.
 */
package com.brineria.channel_pujia8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.brineria.channel_pujia8.payment.PaymentController;
import com.brineria.gameworks_payment_java.GameCenter;
import com.brineria.gameworks_payment_java.payment.BasePaymentNetwork;
import com.brineria.gameworks_payment_java.payment.IPaymentListener;
import com.inmobi.rendering.a.HttpClickPingThread;
import com.inmobi.rendering.a.c;

import gameserver.PaymentServer;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's part: buys an item with Alipay, then pings an ad click.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseExample {
    /**
     * Set by the listener and read by the wait loop; both run on the test thread, because the main
     * looper is idled there.
     */
    private boolean finished;

    @Test
    public void run() throws Exception {
        PaymentServer server = new PaymentServer(Map.of("gem", "6.00", "vip", "30.00"));
        System.setProperty(BasePaymentNetwork.SERVER_URL_SETTING, server.getURL());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentController controller = new PaymentController(activity, new GameCenter(activity), (IPaymentListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPaymentListener.class}, (proxy, method, args) -> {
                    System.out.println(method.getName() + " " + Arrays.toString(args));
                    // Becomes true on the first report other than OnRequestPurchase, that is, on a
                    // success or a failure.
                    finished |= !method.getName().equals("OnRequestPurchase");
                    return null;
                }));
        controller.getPaymentNetwork().PurchaseItem("gem", "Gem pack", "100 gems", true);
        // Row 0 is Alipay whenever Alipay is active.
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView()).performItemClick(0);
        for (int i = 0; i < 500 && !finished; i++) {
            // Idling runs the results posted to the main looper; without it the listener would
            // never be called and the loop would time out after about 5 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The manager records every click it is handed; the thread below hands it one.
        c clickManager = new c();
        // The third argument becomes the click's flag.
        Thread ping = new HttpClickPingThread(clickManager, server.getURL() + "click", false);
        ping.start();
        // Joining waits for the ping to finish, so the click and its status are recorded before
        // they are printed.
        ping.join();
        // b holds the click's URL, and status holds the HTTP status of the reply.
        System.out.println("Click " + clickManager.clicks.get(0).b + ": HTTP " + clickManager.clicks.get(0).status);
        server.stop();
    }
}
