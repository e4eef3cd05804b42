package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API; see WXAPIFactory.
 */
public interface IWXAPI {
    void registerApp(String appId);

    /**
     * Unlike WeChat's one-argument sendReq, this one also takes the handler.
     */
    void sendReq(PayReq req, IWXAPIEventHandler handler);
}
