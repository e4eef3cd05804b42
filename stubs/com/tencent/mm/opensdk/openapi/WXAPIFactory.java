package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK, a billing service: nothing is paid, and each pay request is
 * answered on the main thread, through the sender's handler, with errCode -2 (cancelled) unless
 * a test's own call sets another answer.
 */
public class WXAPIFactory {
    private static volatile int sErrCode = -2;

    public static void setErrCode(int errCode) {
        sErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public void registerApp(String appId) {
            }

            // Unlike the real SDK, this opens no WeChat app and sends nothing.
            public void sendReq(PayReq req, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp();
                resp.errCode = sErrCode;
                new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
            }
        };
    }
}
