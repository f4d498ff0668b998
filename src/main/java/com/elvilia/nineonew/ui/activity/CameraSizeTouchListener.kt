/*
 * Resizes the floating camera window by touch: a press stores its start point in shared FloatRef
 * holders, and the release measures the drag from that point. A drag of more than 10 pixels on
 * either axis hides and destroys the window named "floatCamera" and releases the camera. It also
 * stores the window position on the activity. After a short delay it asks the activity to build a
 * new window resized by the drag.
 */
package com.elvilia.nineonew.ui.activity

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.wudao.supersend.utils.Logger
import com.yhao.floatwindow.FloatWindow
import kotlin.jvm.internal.Ref

class CameraSizeTouchListener(private val startX: Ref.FloatRef, private val startY: Ref.FloatRef,
                              private val offsetX: Ref.FloatRef, private val offsetY: Ref.FloatRef,
                              private val activity: VideoListsActivity, private val width: Int, private val height: Int):View.OnTouchListener {
    /**
     * Returns true for every event, so the view keeps receiving the gesture through to ACTION_UP.
     * Moves are not tracked; only the release point counts.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX.element = event.x
                startY.element = event.y
                Logger.d("OnTouchListener","ACTION_DOWN  startX:${startX.element}  startY:${startY.element}")
            }
            MotionEvent.ACTION_UP -> {
                Logger.d("OnTouchListener","ACTION_UP")
                Logger.d("OnTouchListener","ACTION_MOVE  event.x:${event.x}    event.y: ${event.y}")
                // Example: a press at x 40 released at x 95 gives offsetX 55.
                offsetX.element = event.x - startX.element
                offsetY.element = event.y - startY.element
                Logger.d("OnTouchListener","ACTION_MOVE  offsetX:${offsetX.element}  offsetY:${offsetY.element}")
                if(offsetX.element > 10 || offsetX.element < -10 || offsetY.element > 10 || offsetY.element < -10){
                    FloatWindow.get("floatCamera").hide()
                    activity.floatCameraView.rootView.visibility = View.GONE
                    // The camera is released before the window is rebuilt, so createFloatCamera can open
                    // it again.
                    activity.camera!!.stopPreview()
                    activity.camera!!.release()//不要忘记释放相机哦
                    activity.floatCameraX = FloatWindow.get("floatCamera").x
                    activity.floatCameraY = FloatWindow.get("floatCamera").y
                    FloatWindow.destroy("floatCamera")//销毁已经存在的浮窗
                    Handler().postDelayed({
                        // The new size is the original plus the drag, e.g. width 300 and offsetX
                        // 55 give 355. Posting with a 10 ms delay runs this after the current
                        // touch event has returned.
                        activity.createFloatCamera((width + offsetX.element).toInt(),(height + offsetY.element).toInt(),true)
                    },10L)
                }
            }
        }
        return true
    }

}
