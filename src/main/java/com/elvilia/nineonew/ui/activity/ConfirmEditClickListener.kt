package com.elvilia.nineonew.ui.activity

import android.widget.EditText
import com.elvilia.nineonew.bean.VideoListResponse
import com.wudao.supersend.viewcustom.ActionConfirmEditTextDialog

/**
 * Renames the video it is given to the trimmed text of the dialog.
 */
class ConfirmEditClickListener(private val activity: VideoListsActivity, private val bean: VideoListResponse.DataBean.ListBean):ActionConfirmEditTextDialog.OnClickListener {
    override fun onClick(etContent: EditText) {
        val videoName = etContent.text.toString().trim()
        activity.requestRename(videoName,bean.id)
    }

}
