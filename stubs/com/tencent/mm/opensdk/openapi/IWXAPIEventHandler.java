package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's receiver of answers.
 */
public interface IWXAPIEventHandler {
    /**
     * The real interface also has onReq.
     */
    void onResp(BaseResp resp);
}
