package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, a billing service: nothing is paid, and every order is
 * answered "6001" (the user cancelled) unless a test's own call sets another answer.
 */
public class PayTask {
    private static volatile String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    /**
     * Ignores the order and returns at once. The real payV2 blocks for the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return Map.of("resultStatus", sResultStatus);
    }
}
