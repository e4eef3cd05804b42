package com.brineria.gameworks_payment_java.payment;

/**
 * The game's reports. 9000 is a success; 6001 the user cancelled, 4000 a bad order.
 */
public interface IPaymentListener {
    void OnRequestPurchase(String TradeNo, String PurchaseID, String Price, String PayMethod);

    void OnProcessPurchase(String PurchaseID, String ResultCode, String TradeNo);

    /**
     * Besides these codes, ErrorCode can be an HTTP status or "-1" from the network.
     */
    void OnPurchaseFailed(String PurchaseID, String ErrorCode);
}
