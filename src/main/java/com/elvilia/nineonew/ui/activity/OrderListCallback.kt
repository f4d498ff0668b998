/*
 * Takes the list of payment types and, if it contains payCode, continues the order for that route
 * with the orderId and money it was built with. Missing data, a failure, or entries that do not
 * match end with loading hidden and payEnabled set back to true.
 */
package com.elvilia.nineonew.ui.activity

import com.elvilia.nineonew.bean.PayType
import com.elvilia.nineonew.utils.OkHttpUtils
import com.elvilia.nineonew.utils.toast
import com.google.gson.Gson
import com.wudao.supersend.utils.Logger
import org.json.JSONObject

class OrderListCallback(private val payCode:String, private val activity: VideoListsActivity, private val orderId:Int, private val money:String): OkHttpUtils.HttpCallBack{
    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "获取支付信息 data:$data")
        val bean = Gson().fromJson(data.toString(), PayType::class.java)
        if (bean.data !=null){
            // The scan stops at the first entry whose code equals payCode.
            for (i in 0 until bean.data!!.size){
                if (bean.data!![i].code == payCode){
                    when{
                        // "alipay" orders directly, "reapal" and "sxy" open a chooser popup, and
                        // "sand" pays with payType 0.
                        payCode == "alipay" -> activity.requestOrder(orderId)
                        payCode == "reapal" -> activity.showPopListView(orderId,money,bean.data!![i].code)
                        payCode == "sxy" -> activity.showPopListView(orderId,money,bean.data!![i].code)
                        payCode == "sand" -> activity.payItem(orderId,bean.data!![i].code,0)
                    }
                    break
                }
                // Reached for each entry before the match, and for every entry when none matches.
                activity.hideLoading()
                activity.payEnabled = true
            }
        }else{
            // Null data shows the recharge-suspended toast.
            activity.toast("暂停会员充值业务！")
            activity.hideLoading()
            activity.payEnabled = true
        }
    }

    /**
     * Failure resets the loading state and payEnabled.
     */
    override fun onError(meg: String?) {
        Logger.d("test", "获取支付信息 meg:$meg")
        activity.hideLoading()
        activity.payEnabled = true
    }

}
