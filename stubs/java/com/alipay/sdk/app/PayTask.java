package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK (not the real library). payV2 answers as the SDK does when the user
 * cancels (resultStatus "6001"); only a test's own call to setPaid(true) makes it answer paid
 * ("9000").
 */
public class PayTask
{
    private static volatile boolean paid;
    /** The order string of the last payV2 call. */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity)
    {
    }

    /** For tests only: whether the next payments succeed. */
    public static void setPaid(boolean value)
    {
        paid = value;
    }

    /**
     * In this stub, payV2 answers at once, shows no payment page and ignores isShowPayLoading,
     * unlike the Alipay SDK, which shows its payment screen.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading)
    {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
