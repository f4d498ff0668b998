package com.elvilia.nineonew.ui.activity

import android.widget.EditText
import com.elvilia.nineonew.bean.VideoListResponse
import com.wudao.supersend.viewcustom.ActionConfirmEditTextDialog

/**
 * Renames the first entry of mList. This throws if the list is empty or that entry is not a
 * ListBean.
 */
class ConfirmEditClickListener(private val activity: HomesActivity):ActionConfirmEditTextDialog.OnClickListener {
    override fun onClick(etContent: EditText) {
        val video_name = etContent.text.toString().trim()
        activity.requestRename(video_name,(activity.mList[0] as VideoListResponse.DataBean.ListBean).id)
    }

}
