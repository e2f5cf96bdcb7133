// Stand-in for Alipay's PayTask (a billing service, can't be had here): the player always leaves the cashier
// unpaid (resultStatus 6001), unless a test's own call to setPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
