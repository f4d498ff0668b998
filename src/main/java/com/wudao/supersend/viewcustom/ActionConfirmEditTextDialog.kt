/*
 * Shows a confirm dialog that holds one text field. The setters chain because each returns the
 * builder itself, and show() then creates the AlertDialog. The confirm button hands the field to
 * the listener and then dismisses the dialog; the cancel button only dismisses it.
 */
package com.wudao.supersend.viewcustom

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText

class ActionConfirmEditTextDialog(private val context: Context) {
    interface OnClickListener {
        fun onClick(etContent: EditText)
    }

    private val etContent = EditText(context)
    private var title = ""
    private var confirmText = "确定"
    private var cancelText = "取消"
    /**
     * Without a listener, confirm only dismisses the dialog.
     */
    private var listener: OnClickListener? = null

    fun setTitle(title: String) = apply { this.title = title }
    fun setConfirmText(text: String) = apply { confirmText = text }
    fun setCancelText(text: String) = apply { cancelText = text }
    fun setOnClickListener(listener: OnClickListener) = apply { this.listener = listener }

    fun show() {
        AlertDialog.Builder(context).setTitle(title).setView(etContent)
            .setPositiveButton(confirmText) { d, _ -> listener?.onClick(etContent); d.dismiss() }
            .setNegativeButton(cancelText) { d, _ -> d.dismiss() }
            .show()
    }
}
