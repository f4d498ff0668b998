// Stand-in for the MMAlertDialog library: a plain two-button AlertDialog.
package com.mumu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MMAlertDialog {
    public static AlertDialog showDialog(Context context, String title, String content, String leftText, String rightText,
            boolean cancelable, DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
        AlertDialog d = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setNegativeButton(leftText, leftListener).setPositiveButton(rightText, rightListener)
                .setCancelable(cancelable).create();
        d.show();
        return d;
    }
}
