/*
 * Receives the Alipay result message that VipActivity.requestOrder posts from its payment thread.
 */
package com.elvilia.nineonew.ui.activity

import android.os.Handler
import android.os.Message

/**
 * Incoming messages are accepted and dropped; no message type triggers any work.
 */
class VipPayResultHandler : Handler() {
    override fun handleMessage(msg: Message) {
    }

}
