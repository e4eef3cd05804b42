package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer to a request.
 */
public class BaseResp {
    public int errCode;
}
