/*
 * Robolectric tests of the channel's purchase flow against a local PaymentServer. Each test drives
 * PurchaseItem through the pay-method dialog and checks the listener reports that reach the game,
 * recorded as argument lists. The SDK classes return whatever statuses the tests set, and tearDown
 * puts back their cancel defaults so that no test leaks into the next. TradeData parsing and the
 * adapter's rows are covered too.
 */
package com.brineria.channel_pujia8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brineria.channel_pujia8.payment.PaymentController;
import com.brineria.channel_pujia8.ui.UIPayListAdapter;
import com.brineria.gameworks_payment_java.GameCenter;
import com.brineria.gameworks_payment_java.payment.BasePaymentNetwork;
import com.brineria.gameworks_payment_java.payment.IPaymentListener;
import com.brineria.gameworks_payment_java.payment.TradeData;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gameserver.PaymentServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentChannelTest {
    /**
     * Every listener call appends its arguments as Arrays.toString, for example "[gem, 9000, T1]".
     * Method names are not kept, so reports are told apart by their shape.
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Prices by purchase id; the tests expect the server to number its first trade T1.
     */
    private final PaymentServer server = new PaymentServer(Map.of("gem", "6.00", "vip", "30.00"));
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Reassigned by the config test to a controller whose activity cannot read assets.
     */
    private PaymentController controller = newController(activity);

    /**
     * Any asset read throws, so loading the config fails.
     */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            throw new IllegalStateException();
        }
    }

    public PaymentChannelTest() throws Exception {
        // Set in the constructor, and JUnit builds a new instance for each test, so each test
        // points the network at its own server.
        System.setProperty(BasePaymentNetwork.SERVER_URL_SETTING, server.getURL());
    }

    @After
    public void tearDown() {
        server.stop();
        // These statuses are static, so they are reset to their cancel defaults after every test.
        PayTask.setResultStatus("6001");
        WXAPIFactory.setErrCode(-2);
    }

    private PaymentController newController(Activity activity) {
        // The proxy lambda returns add's Boolean, which is ignored for the void listener methods.
        return new PaymentController(activity, new GameCenter(activity), (IPaymentListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPaymentListener.class}, (proxy, method, args) -> reports.add(Arrays.toString(args))));
    }

    private static AlertDialog dialog() {
        // Idles the main looper first, so that posted callbacks and dialogs have appeared before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Picks the row, then waits for that many reports or another dialog.
     */
    private String buy(String purchaseID, boolean consumable, int row, int reportCount) throws Exception {
        controller.getPaymentNetwork().PurchaseItem(purchaseID, "Name", "Desc", consumable);
        AlertDialog payDialog = dialog();
        shadowOf(payDialog.getListView()).performItemClick(row);
        // Polls up to 500 times at 10 ms, about 5 s, and stops early once reportCount reports
        // exist or a newer dialog has replaced the pay dialog.
        for (int i = 0; i < 500 && reports.size() < reportCount && dialog() == payDialog; i++) {
            Thread.sleep(10);
        }
        // Returns the newest report, or an empty string if there is none.
        return reports.isEmpty() ? "" : reports.get(reports.size() - 1);
    }

    @Test
    public void startReadsConfigAndMissingConfigLeavesNoMethod() {
        controller.getPaymentNetwork().PurchaseItem("gem", "Gem", "gems", true);
        // The test config turns on both methods, so the list has two rows.
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        controller = newController(Robolectric.buildActivity(NoAssetsActivity.class).get());
        controller.getPaymentNetwork().PurchaseItem("gem", "Gem", "gems", true);
        // Without a config no method is offered, and the purchase fails as a cancel, 6001.
        assertEquals(List.of("[gem, 6001]"), reports);
    }

    @Test
    public void buyWithAlipay() throws Exception {
        PayTask.setResultStatus("9000");
        buy("gem", true, 0, 2);
        // First comes the request report with the server's trade number and price, then the
        // processed report.
        assertEquals(List.of("[T1, gem, 6.00, alipay]", "[gem, 9000, T1]"), reports);
        PayTask.setResultStatus("4000");
        // reportCount is 4 because the list already holds the two reports from the first buy.
        assertEquals("[gem, 4000]", buy("gem", true, 0, 4));
    }

    @Test
    public void buyWithWxpay() throws Exception {
        WXAPIFactory.setErrCode(0);
        buy("vip", true, 1, 2);
        assertEquals(List.of("[T1, vip, 30.00, wxpay]", "[vip, 9000, T1]"), reports);
        WXAPIFactory.setErrCode(-2);
        // errCode -2 maps to 6001, and -1 maps to 4000.
        assertEquals("[vip, 6001]", buy("vip", true, 1, 4));
        WXAPIFactory.setErrCode(-1);
        assertEquals("[vip, 4000]", buy("vip", true, 1, 6));
    }

    @Test
    public void restoreOwnedNonConsumable() throws Exception {
        // Marks vip as owned by this device's id, so buying the non-consumable restores it instead
        // of paying.
        server.markOwned(Utility.GetFakeDeviceCRC(), "vip", "T0");
        // No report yet: a new dialog appears instead, and buy stops waiting when it does.
        assertEquals("", buy("vip", false, 0, 1));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the restore report posted by the button arrive before the assertion.
        dialog();
        assertEquals(List.of("[vip, 9000, T0]"), reports);
    }

    @Test
    public void cancelButtonBackOrDismissReportsOnce() {
        // The three ways are the negative button, cancel (as on back) and dismiss; each must give
        // exactly one report.
        for (int way = 0; way < 3; way++) {
            controller.getPaymentNetwork().PurchaseItem("gem", "Gem", "gems", true);
            if (way == 0) {
                dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            } else if (way == 1) {
                dialog().cancel();
            } else {
                dialog().dismiss();
            }
            dialog();
            assertEquals(way + 1, reports.size());
        }
        assertEquals("[gem, 6001]", reports.get(2));
    }

    @Test
    public void failuresReachTheGame() throws Exception {
        // This request string is expected to fail straight away with 4000.
        controller.getPaymentNetwork().RequestPurchaseItem("gem,Gem,gems");
        assertEquals(List.of("[gem, 4000]"), reports);
        // An unknown purchase id also ends in 4000.
        assertEquals("[nothing, 4000]", buy("nothing", true, 0, 2));
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> exchange.sendResponseHeaders(503, -1));
        failing.start();
        System.setProperty(BasePaymentNetwork.SERVER_URL_SETTING, "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        // With a server that answers 503, the HTTP status is passed through as the error code.
        assertEquals("[gem, 503]", buy("gem", true, 0, 3));
        failing.stop(0);
        // With the server stopped no reply comes, so the code is -1.
        assertEquals("[gem, -1]", buy("gem", true, 0, 4));
    }

    @Test
    public void tradeDataNeedsJsonWithHasPurchasedAndPayMethod() {
        for (String json : new String[]{"{\"haspurchased\":\"false\",\"paymethod\":\"alipay\"}", "{", "{\"paymethod\":\"alipay\"}", "{\"haspurchased\":\"false\"}"}) {
            TradeData trade = new TradeData();
            trade.ParseTradeData(json);
            // Only the first string, at 45 characters, has both required keys; the others are
            // shorter than 40 characters and must fail.
            assertEquals(json, json.length() > 40, trade.isVaild);
        }
    }

    @Test
    public void adapterRowsFollowTheActiveFlags() {
        for (int flags = 0; flags < 4; flags++) {
            // Bit 0 turns Alipay on and bit 1 WeChat Pay; for example, flags 2 gives a single row
            // with code 1.
            UIPayListAdapter adapter = new UIPayListAdapter(activity, (flags & 1) != 0, (flags & 2) != 0);
            String rows = "";
            for (int row = 0; row < adapter.getCount(); row++) {
                rows += adapter.getItemPaymentMethod(row) + ((TextView) adapter.getView(row, null, null).findViewById(R.id.list_item_info)).getText().toString();
            }
            assertEquals(new String[]{"", "0支付宝", "1微信支付", "0支付宝1微信支付"}[flags], rows);
        }
    }
}
