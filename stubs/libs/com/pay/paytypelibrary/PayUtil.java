// Stand-in for the Sand cashier SDK: opens no cashier, starts no payment, only logs the request.
package com.pay.paytypelibrary;

import android.app.Activity;
import android.util.Log;

public class PayUtil {
    public static void CashierPay(Activity activity, String json) {
        Log.d("PayUtil", "CashierPay " + json);
    }
}
