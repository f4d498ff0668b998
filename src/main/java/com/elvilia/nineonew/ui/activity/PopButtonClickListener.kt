package com.elvilia.nineonew.ui.activity

import android.widget.Button
import com.elvilia.nineonew.ui.view.CustomPopWindow
import kotlin.jvm.internal.Ref

class PopButtonClickListener(private val popWindow: CustomPopWindow, private val activity: VideoListsActivity, private val orderId:Int, private val code:String,private val payType: Ref.IntRef):(Button) -> Unit {
    override fun invoke(button: Button) {
        popWindow.dissmiss()
        // payType is read at click time, so a change to the IntRef after construction takes effect.
        activity.payItem(orderId,code,payType.element)
    }
}
