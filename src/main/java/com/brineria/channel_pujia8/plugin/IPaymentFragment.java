/*
 * Common shape of a pay-method plugin: bind it to a controller, give it the app and channel ids,
 * then run one pay order.
 */
package com.brineria.channel_pujia8.plugin;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;

public interface IPaymentFragment {
    void InitPlugin(BasePaymentController controller);

    void SetEnvironment(String AppID, String ChannelID);

    void ExecutePay(String orderInfo, String purchaseID, String orderNo);
}
