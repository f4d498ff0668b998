/*
 * Wraps a PopupWindow built through PopupWindowBuilder. The builder stores the view, size, dismiss
 * action and animation, and create makes a focusable PopupWindow from them. showAtLocation returns
 * the wrapper, so a caller can build, show and keep it in one chain.
 */
package com.elvilia.nineonew.ui.view

import android.content.Context
import android.view.View
import android.widget.PopupWindow

class CustomPopWindow private constructor(val popupWindow: PopupWindow) {

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int): CustomPopWindow {
        popupWindow.showAtLocation(parent, gravity, x, y)
        return this
    }

    fun dissmiss() = popupWindow.dismiss()

    class PopupWindowBuilder(private val context: Context) {
        private var view: View? = null
        private var width = 0
        private var height = 0
        private var onDismiss: (() -> Unit)? = null
        // -1 means no style was set, so create leaves the window's default animation.
        private var animStyle = -1

        fun setView(view: View) = apply { this.view = view }
        fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }
        fun setOnDissmissListener(listener: () -> Unit) = apply { onDismiss = listener }
        fun setAnimationStyle(style: Int) = apply { animStyle = style }

        fun create(): CustomPopWindow {
            // Without setView an empty View is shown, and without size the width and height stay
            // 0.
            val pw = PopupWindow(view ?: View(context), width, height, true)
            if (animStyle != -1) pw.animationStyle = animStyle
            onDismiss?.let { f -> pw.setOnDismissListener { f() } }
            return CustomPopWindow(pw)
        }
    }
}
