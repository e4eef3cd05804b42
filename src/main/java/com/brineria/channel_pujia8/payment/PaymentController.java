/*
 * Channel controller that adds two things to the base controller: a PaymentNetwork bound to this
 * controller, and the trade number of the order under way.
 */
package com.brineria.channel_pujia8.payment;

import android.app.Activity;

import com.brineria.gameworks_payment_java.GameCenter;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.IPaymentListener;

public class PaymentController extends BasePaymentController {
    private final PaymentNetwork mPaymentNetwork;
    /**
     * Starts as an empty string rather than null, and stays empty until setCurrentTradeNo records
     * an order.
     */
    private String mCurrentTradeNo = "";

    public PaymentController(Activity activity, GameCenter gameCenter, IPaymentListener listener) {
        super(activity, gameCenter, listener);
        // Built once for each controller and handed this controller, so every controller has its
        // own network and the network reports back through it.
        this.mPaymentNetwork = new PaymentNetwork(this);
    }

    public PaymentNetwork getPaymentNetwork() {
        return this.mPaymentNetwork;
    }

    public void setCurrentTradeNo(String tradeNo) {
        this.mCurrentTradeNo = tradeNo;
    }
}
