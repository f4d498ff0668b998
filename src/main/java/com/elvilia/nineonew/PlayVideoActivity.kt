/*
 * Reads the string extra "url" from the launching intent, parses it into a Uri and starts the
 * layout's video_view playing it when BaseActivity.onCreate reaches start.
 */
package com.elvilia.nineonew

import android.net.Uri
import com.elvilia.nineonew.base.BaseActivity
import kotlinx.android.synthetic.main.activity_play_video.*

/** Plays the video at the "url" extra full screen. */
class PlayVideoActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_play_video

    override fun initData() {
    }

    override fun initView() {
    }

    override fun start() {
        video_view.setVideoURI(Uri.parse(intent.getStringExtra("url")))
        video_view.start()
    }
}
