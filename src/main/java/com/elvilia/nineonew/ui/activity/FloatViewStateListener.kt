/*
 * Logs each state change of a floating window under the tag "ViewStateListener", with the new
 * coordinates for position updates. None of the callbacks changes any state.
 */
package com.elvilia.nineonew.ui.activity

import com.wudao.supersend.utils.Logger
import com.yhao.floatwindow.ViewStateListener

class FloatViewStateListener : ViewStateListener {
    override fun onPositionUpdate(x: Int, y: Int) {
        Logger.d("ViewStateListener","onPositionUpdate x：$x y: $y ")
    }

    override fun onShow() {
        Logger.d("ViewStateListener","onShow")
    }

    override fun onHide() {
        Logger.d("ViewStateListener","onHide")
    }

    override fun onDismiss() {
        Logger.d("ViewStateListener","onDismiss")
    }

    override fun onMoveAnimStart() {
        Logger.d("ViewStateListener","onMoveAnimStart")
    }

    override fun onMoveAnimEnd() {
        Logger.d("ViewStateListener","onMoveAnimEnd")
    }

    /**
     * Returning to the home screen is only logged; the window is not changed here.
     */
    override fun onBackToDesktop() {
        Logger.d("ViewStateListener","onBackToDesktop")
    }

}
