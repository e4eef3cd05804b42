/*
 * WeChat Pay plugin. ExecutePay turns the server's JSON order into a PayReq and sends it,
 * remembering the purchase id and order number. The SDK later calls onResp, which maps the
 * response code to a report on the controller. InitPlugin must come before SetEnvironment, which
 * needs the controller's activity, and SetEnvironment must come before ExecutePay, which needs the
 * API object. Only one payment can be pending at a time, because the pending ids are held in
 * single fields.
 */
package com.brineria.channel_pujia8.plugin;

import android.util.Log;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxpayFragment implements IPaymentFragment, IWXAPIEventHandler {
    private BasePaymentController mController;
    private IWXAPI mWxApi;
    /**
     * Pending purchase id and order number, set just before sendReq so that onResp can report
     * against them; a second pay started before the reply overwrites them.
     */
    private String mPurchaseID;
    private String mOrderNo;

    public void InitPlugin(BasePaymentController controller) {
        this.mController = controller;
    }

    public void SetEnvironment(String AppID, String ChannelID) {
        this.mWxApi = WXAPIFactory.createWXAPI(this.mController.getActivity(), AppID);
        this.mWxApi.registerApp(AppID);
    }

    public void ExecutePay(String orderInfo, String purchaseID, String orderNo) {
        try {
            JSONObject order = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            // Stored only after every key has parsed, so a bad order leaves the previous pending
            // ids untouched.
            this.mPurchaseID = purchaseID;
            this.mOrderNo = orderNo;
            this.mWxApi.sendReq(req, this);
        } catch (JSONException e) {
            Log.e("WxpayFragment", "Error: bad Wxpay order:" + e);
            // A missing key or malformed JSON becomes failure code 4000, the same code onResp uses
            // for any error other than a cancel.
            this.mController.SendPurchaseFailed(purchaseID, "4000");
        }
    }

    public void onResp(BaseResp resp) {
        // errCode 0 means success and reports 9000 with the stored order number; -2 is the
        // user-cancel code and maps to 6001; any other code becomes 4000.
        if (resp.errCode == 0) {
            this.mController.SendProcessPurchase(this.mPurchaseID, "9000", this.mOrderNo);
        } else if (resp.errCode == -2) {
            this.mController.SendPurchaseFailed(this.mPurchaseID, "6001");
        } else {
            this.mController.SendPurchaseFailed(this.mPurchaseID, "4000");
        }
    }
}
