/*
 * Reports the outcome of a file download to the user and, once it is done, publishes the saved
 * file to the image gallery.
 */
package com.elvilia.nineonew.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import cn.finalteam.okhttpfinal.FileDownloadCallback
import com.elvilia.nineonew.utils.toast
import com.wudao.supersend.utils.Logger
import java.io.File

/**
 * 下载文件的回调类：  保存文件到本地内存，更新图片到相册
 */
class DownloadFileCallback(private val activity: VideoListsActivity,private val saveFile: File) : FileDownloadCallback() {
    override fun onFailure() {
        super.onFailure()
        activity.toast("下载失败")
        Logger.d("Download","下载失败")
    }

    override fun onDone() {
        super.onDone()
        activity.toast("下载成功")
        Logger.d("Download","下载成功 ${saveFile.length()}")
        // The file is decoded as a bitmap and inserted as a new MediaStore image titled with the
        // file name, then a media-scan broadcast for the same path is sent.
        MediaStore.Images.Media.insertImage(activity.contentResolver,
            BitmapFactory.decodeFile(saveFile.absolutePath), saveFile.name, null)
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(saveFile)
        activity.sendBroadcast(intent)
    }

    /**
     * Progress only delegates to the parent.
     */
    override fun onProgress(progress: Int, networkSpeed: Long) {
        super.onProgress(progress, networkSpeed)
    }

    override fun onStart() {
        super.onStart()
        Logger.d("Download","开始下载")
    }
}
