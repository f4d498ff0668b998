/*
 * Opens VipActivity with the extra "login" for a user who has no member_time, is not a tourist,
 * and has logged in at most loginLimit times.
 */
package com.elvilia.nineonew.ui.activity

import android.content.Intent
import com.elvilia.nineonew.bean.UserDetailBean
import com.elvilia.nineonew.utils.OkHttpUtils
import com.google.gson.Gson
import com.wudao.supersend.utils.Logger
import org.json.JSONObject

class UserDetailCallback(private val loginLimit:Int, private val activity: VideoListsActivity): OkHttpUtils.HttpCallBack{
    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "用户详情 data:$data")
        val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
        if (bean.data.member_time == null){
            // Example: with loginLimit 3, a login_num of "3" opens it and "4" does not.
            if (bean.data.login_num.toInt()<=loginLimit && !bean.data.is_tourist.equals("1")){
                val intent = Intent(activity, VipActivity::class.java)
                intent.putExtra("login","login")
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Failures are ignored.
     */
    override fun onError(meg: String?) {
    }

}
