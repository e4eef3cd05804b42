/*
 * Base class for channel network clients. SendJsonRequest posts a flat string map as JSON, on a
 * new thread, to the server URL held in a system property. It then delivers the reply's top-level
 * fields, as strings, to a callback on the activity's UI thread. A non-200 status, a connection
 * error and an unparsable body all go to OnFail with a single code entry. The property is read on
 * every call, so it must be set before each request.
 */
package com.brineria.gameworks_payment_java.payment;

import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BasePaymentNetwork {
    /**
     * The system property through which the game gives its payment server's address.
     */
    public static final String SERVER_URL_SETTING = "gameworks.payment.server";
    private final BasePaymentController mController;

    protected BasePaymentNetwork(BasePaymentController controller) {
        this.mController = controller;
    }

    public BasePaymentController getPaymentController() {
        return this.mController;
    }

    /**
     * POSTs the map as JSON; OnFail's "code" is the HTTP status, or "-1" when no reply came.
     */
    public void SendJsonRequest(Map<String, String> PostData, INetworkEventCallback callback) {
        // Network I/O must stay off the main thread, so each call runs the whole request on a
        // fresh thread.
        new Thread(() -> {
            Map<String, String> result = new HashMap<>();
            String code = "-1";
            boolean replied = false;
            try {
                // Because the property is read on each call, changing it redirects later requests;
                // an unset property makes new URL throw, which ends as code -1.
                HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty(SERVER_URL_SETTING)).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(new JSONObject(PostData).toString().getBytes(StandardCharsets.UTF_8));
                }
                // Once a status arrives, code keeps it even if parsing the body fails later; for
                // example, a 200 reply with a bad body fails with code 200.
                code = String.valueOf(conn.getResponseCode());
                if (code.equals("200")) {
                    JSONObject reply = new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                    for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values are turned into strings, so a number or a nested object arrives
                        // as its JSON text; for example, 6 becomes "6".
                        result.put(key, reply.get(key).toString());
                    }
                    replied = true;
                }
            } catch (Exception e) {
                Log.e("BasePaymentNetwork", "SendJsonRequest failed: " + e);
            }
            // Copied to an effectively final local so the lambda below can read it.
            boolean success = replied;
            if (!success) {
                // Clearing and then adding one entry means OnFail always receives exactly one
                // entry, code.
                result.clear();
                result.put("code", code);
            }
            // Exactly one of the two callbacks runs for each request, and it runs on the UI
            // thread.
            this.mController.getActivity().runOnUiThread(() -> {
                if (success) {
                    callback.OnSuccess(result);
                } else {
                    callback.OnFail(result);
                }
            });
        }).start();
    }
}
