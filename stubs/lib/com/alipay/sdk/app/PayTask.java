// Stand-in for Alipay's PayTask (not served by any registry): a billing stand-in that never takes
// payment; pay() always answers resultStatus 4000 (failed), so the app shows its failure screen.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={Payment service unavailable};result={}";
    }
}
