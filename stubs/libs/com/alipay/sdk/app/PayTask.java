// Stand-in for Alipay's PayTask: it never pays, every call answers "cancelled" (6001).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {}

    /**
     * Unlike Alipay's payV2, never pays and always returns 6001.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", "6001");
        m.put("result", "");
        m.put("memo", "stand-in: payment not made");
        return m;
    }
}
