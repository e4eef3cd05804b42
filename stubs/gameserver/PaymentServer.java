package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's payment server on 127.0.0.1, selling the items and prices it starts with.
 * A "dopurchase" gets a new trade number and the paymethod's order in Base64, or the earlier trade
 * number for a non-consumable marked owned by the imei; an unknown item no trade; all else a 400.
 */
public class PaymentServer {
    private final HttpServer mServer;
    private final Map<String, String> mPrices;
    private final Map<String, String> mOwned = new HashMap<>();
    private int mLastTradeNo = 0;

    public PaymentServer(Map<String, String> prices) throws IOException {
        this.mPrices = prices;
        this.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.mServer.createContext("/", this::handle);
        this.mServer.start();
    }

    public String getURL() {
        return "http://127.0.0.1:" + this.mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        this.mServer.stop(0);
    }

    public synchronized void markOwned(String imei, String purchaseID, String tradeNo) {
        this.mOwned.put(imei + "/" + purchaseID, tradeNo);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] reply = {};
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String id = request.getString("purchaseid"), price = this.mPrices.get(id), appID = request.getString("appid");
            JSONObject result = new JSONObject();
            if (!request.getString("state").equals("dopurchase")) {
                throw new IllegalArgumentException();
            } else if (price != null) {
                String owned = request.getString("consumable").equals("false") ? this.mOwned.get(request.getString("imei") + "/" + id) : null;
                String tradeNo = owned != null ? owned : "T" + ++this.mLastTradeNo;
                String order = "app_id=" + appID + "&out_trade_no=" + tradeNo + "&subject=" + request.getString("subject") + "&total_amount=" + price;
                if (request.getString("paymethod").equals("wxpay")) {
                    JSONObject wx = new JSONObject().put("appid", appID).put("partnerid", request.getString("channel")).put("prepayid", "wx" + tradeNo)
                            .put("package", "Sign=WXPay").put("noncestr", Long.toHexString(System.nanoTime())).put("timestamp", "" + System.currentTimeMillis() / 1000);
                    // The sign is only the hex Java hashCode of the JSON text. A WeChat Pay
                    // signature is instead an MD5 or HMAC-SHA256 digest over the sorted fields and
                    // the merchant key, so this order would not pass WeChat's own check.
                    order = wx.put("sign", Integer.toHexString(wx.toString().hashCode())).toString();
                }
                result.put("tradeno", tradeNo).put("price", price).put("paymethod", request.getString("paymethod")).put("haspurchased", "" + (owned != null))
                        .put("value", Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)));
            }
            reply = new JSONObject().put("result", result).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        }
        exchange.getResponseBody().write(reply);
        exchange.close();
    }
}
