/*
 * Second step of the purchase chain. The reply to VipActivity.requestOrderList is parsed into
 * PayType and searched in order for the channel code that requestChannel picked. On a match, sand
 * goes to payItem with mode 0, alipay to requestOrder, and reapal and sxy to showPopListView. A
 * null list or a failed request resets loading and payEnabled here.
 */
package com.elvilia.nineonew.ui.activity

import com.elvilia.nineonew.bean.PayType
import com.elvilia.nineonew.utils.OkHttpUtils
import com.elvilia.nineonew.utils.toast
import com.google.gson.Gson
import com.wudao.supersend.utils.Logger

import org.json.JSONObject

/**
 * Looks up payCode in the returned pay-type list and starts the matching flow. money is only
 * passed on to the pop-up list.
 */
internal class VipOrderListCallback(
    private val payCode: String,
    private val activity: VipActivity,
    private val id: Int,
    private val money: String
) :
    OkHttpUtils.HttpCallBack {

    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "获取支付信息+++++ data:$data")

        val payType = Gson().fromJson(data.toString(), PayType::class.java)

        if (payType.data != null) {
            for (i in 0 until payType.data.size) {
                // Codes are compared by exact string match.
                if (payType.data[i].code == payCode) {
                    // Each activity method called here runs stopPurchase before its own request,
                    // which is how loading ends after a match.
                    when (payCode) {
                        "sand" -> activity.payItem(
                            id,
                            payType.data[i].code,
                            0
                        )
                        "alipay" -> //支付宝支付
                            activity.requestOrder(id)
                        "reapal" ->  //支付
                            activity.showPopListView(id, money, payType.data[i].code)
                        "sxy" ->  //支付
                            activity.showPopListView(id, money, payType.data[i].code)

                    }
                    // Stops at the first match, so only one payment flow starts per response.
                    break
                } else {
                    // This runs for every non-matching entry before the match, so loading is
                    // hidden and payEnabled is set to true even when a later entry matches.
                    activity.hideLoading()
                    activity.payEnabled = true
                }
            }
        } else {
            activity.toast("暂停会员充值业务！")
            activity.hideLoading()
            activity.payEnabled = true
        }
    }

    /**
     * On failure, loading is hidden and payEnabled goes back to true.
     */
    override fun onError(meg: String) {
        Logger.d("test", "获取支付信息 meg:$meg")
        activity.hideLoading()
        activity.payEnabled = true
    }
}
