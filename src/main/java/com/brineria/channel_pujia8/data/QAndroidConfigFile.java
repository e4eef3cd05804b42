/*
 * Plain data holder for channel settings: the Alipay and WeChat Pay app ids, a sub-channel id, and
 * an on/off flag for each of the two pay methods.
 */
package com.brineria.channel_pujia8.data;

public class QAndroidConfigFile {
    public String ALIPAY_APP_ID;
    public String WXPAY_APP_ID;
    public String SUB_CHANNEL_ID;
    public boolean ACTIVE_ALIPAY;
    public boolean ACTIVE_WXPAY;
}
