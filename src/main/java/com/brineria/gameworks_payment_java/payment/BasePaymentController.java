/*
 * Base class for channel payment controllers. It keeps the activity, the game center and the
 * game's listener. Its three Send methods log each event and forward it unchanged to the listener,
 * on whatever thread they are called from. Plugins report through these methods, so every report
 * is logged.
 */
package com.brineria.gameworks_payment_java.payment;

import android.app.Activity;
import android.util.Log;

import com.brineria.gameworks_payment_java.GameCenter;

public abstract class BasePaymentController {
    private final Activity mActivity;
    private final GameCenter mGameCenter;
    private final IPaymentListener mListener;

    protected BasePaymentController(Activity activity, GameCenter gameCenter, IPaymentListener listener) {
        this.mActivity = activity;
        this.mGameCenter = gameCenter;
        this.mListener = listener;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    public GameCenter getGameCenter() {
        return this.mGameCenter;
    }

    /**
     * Argument order differs between the Send methods: the trade number comes first here but last
     * in SendProcessPurchase.
     */
    public void SendRequestPurchase(String TradeNo, String PurchaseID, String Price, String PayMethod) {
        Log.d("BasePaymentController", "RequestPurchase:" + TradeNo + "," + PurchaseID + "," + Price + "," + PayMethod);
        this.mListener.OnRequestPurchase(TradeNo, PurchaseID, Price, PayMethod);
    }

    public void SendProcessPurchase(String PurchaseID, String ResultCode, String TradeNo) {
        Log.d("BasePaymentController", "ProcessPurchase:" + PurchaseID + "," + ResultCode + "," + TradeNo);
        this.mListener.OnProcessPurchase(PurchaseID, ResultCode, TradeNo);
    }

    /**
     * ErrorCode is a string code; the tests expect values such as 6001, 4000, 503 and -1 here.
     */
    public void SendPurchaseFailed(String PurchaseID, String ErrorCode) {
        Log.d("BasePaymentController", "PurchaseFailed:" + PurchaseID + "," + ErrorCode);
        this.mListener.OnPurchaseFailed(PurchaseID, ErrorCode);
    }
}
