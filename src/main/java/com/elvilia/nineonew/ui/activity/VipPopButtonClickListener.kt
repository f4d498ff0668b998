/*
 * Serves as the pay button's action in VipActivity's pop-up. It closes the pop-up, sets the window
 * alpha back to 1, and starts VipActivity.payItem with the stored tier id, the channel code and
 * the mode from modeRef, which the radio group updates.
 */
package com.elvilia.nineonew.ui.activity

import android.widget.Button

import com.elvilia.nineonew.ui.view.CustomPopWindow

import kotlin.jvm.internal.Ref

internal class VipPopButtonClickListener(
    private val popWindow: CustomPopWindow,
    private val activity: VipActivity,
    private val id: Int,
    private val code: String,
    private val modeRef: Ref.IntRef
) :
    (Button) -> Unit {

    /**
     * Reads modeRef when the button is clicked, not when the pop-up is built, so the mode chosen
     * last is the one sent.
     */
    override fun invoke(it: Button) {
        popWindow.dissmiss()
        activity.bgAlpha(1f)
        activity.payItem(
            id,
            code,
            modeRef.element
        )
    }
}
