package com.unionpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UnionPay SDK (not the real library). startPay answers -1, as the SDK does when
 * its pay plugin is missing, and installing it does nothing, so nothing is paid. Only a test's own
 * call to setPaid(true) makes the plugin present: startPay then opens it for result (request 10),
 * and the test answers with the plugin's extra "pay_result" = "success".
 */
public class UPPayAssistEx
{
    private static volatile boolean paid;
    /** The order (tn) of the last startPay call. */
    public static volatile String lastOrderInfo;
    /** Whether the plugin install was asked for. */
    public static volatile boolean installRequested;

    /** For tests only: whether the pay plugin is present to take payments. */
    public static void setPaid(boolean value)
    {
        paid = value;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode)
    {
        lastOrderInfo = orderInfo;
        if (!paid || !(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.unionpay.uppay", "com.unionpay.uppay.PayActivity"));
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, 10);
        return 0;
    }

    public static boolean installUPPayPlugin(Context context)
    {
        installRequested = true;
        return false;
    }
}
