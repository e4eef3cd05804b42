/*
 * Alipay payment plugin. ExecutePay runs the SDK's blocking payV2 call on a new thread, then hands
 * the outcome to the controller on the main thread. A result status of 9000 is reported as a
 * processed purchase; any other status is reported as a failure carrying that status. InitPlugin
 * must be called before ExecutePay; SetEnvironment only logs.
 */
package com.brineria.channel_pujia8.plugin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;

import java.util.Map;

public class AlipayFragment implements IPaymentFragment {
    private BasePaymentController mController;

    public void InitPlugin(BasePaymentController controller) {
        this.mController = controller;
    }

    public void SetEnvironment(String AppID, String ChannelID) {
        Log.d("AlipayFragment", "Alipay APP ID:" + AppID + "; Channel ID:" + ChannelID);
    }

    public void ExecutePay(String orderInfo, String purchaseID, String orderNo) {
        // Created on the calling thread but bound to the main looper, so the controller's listener
        // is called on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // payV2 blocks until the user finishes paying, which is why it runs on a background
            // thread; true asks the SDK to show its loading view.
            Map<String, String> result = new PayTask(this.mController.getActivity()).payV2(orderInfo, true);
            String resultStatus = result.get("resultStatus");
            handler.post(() -> {
                if ("9000".equals(resultStatus)) {
                    this.mController.SendProcessPurchase(purchaseID, "9000", orderNo);
                } else {
                    // Any other status is passed on unchanged as the error code, including null if
                    // the result map has no resultStatus key.
                    this.mController.SendPurchaseFailed(purchaseID, resultStatus);
                }
            });
        }).start();
    }
}
