/*
 * Handles the channel-status response for two flows chosen by source. From "home" it may go on to
 * load the user's details; from any other source it picks the payment route for the member order
 * held on the activity. Only the first entry of the returned list is read.
 */
package com.elvilia.nineonew.ui.activity

import com.elvilia.nineonew.bean.ChannelBean
import com.elvilia.nineonew.utils.OkHttpUtils
import com.elvilia.nineonew.utils.toast
import com.google.gson.Gson
import com.wudao.supersend.utils.Logger
import org.json.JSONObject

class ChannelCallback(private val source:String, private val activity: VideoListsActivity): OkHttpUtils.HttpCallBack{
    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "判断会员+++++ data:$data")
        val bean = Gson().fromJson(data.toString(), ChannelBean::class.java)
        if (bean.data!=null){
            if (source == "home"){
                // Status 1 triggers the user-detail request with that entry's statusNum; other
                // values end here.
                if (bean.data!![0].status == 1){
                    activity.requestUserDetail(bean.data!![0].statusNum)
                }
            }else{
                // Each listed channel name is passed unchanged as the route for requestOrderList;
                // an unlisted pay_status does nothing.
                when (bean.data!![0].pay_status){
                    "alipay" -> activity.requestOrderList(activity.memberId,activity.memberMoney,"alipay")
                    "reapal" -> activity.requestOrderList(activity.memberId,activity.memberMoney,"reapal")
                    "sxy" -> activity.requestOrderList(activity.memberId,activity.memberMoney,"sxy")
                    "sand" -> activity.requestOrderList(activity.memberId,activity.memberMoney,"sand")
                    "false" -> {
                        activity.toast("暂停会员充值业务！")
                        activity.hideLoading()
                        activity.payEnabled = true
                    }
                }
            }
        }else{
            // Null data ends only the "pop" flow; for "home" nothing happens.
            if (source == "pop"){
                activity.toast("暂停会员充值业务！")
                activity.hideLoading()
                activity.payEnabled = true
            }
        }
    }

    /**
     * Failure ends the "pop" flow by hiding loading and resetting payEnabled.
     */
    override fun onError(meg: String?) {
        Logger.d("test", "获取支付信息 meg:$meg")
        if (source == "pop"){
            activity.hideLoading()
            activity.payEnabled = true
        }
    }

}
