/*
 * Last step of the purchase chain; it runs on the main thread with the reply to
 * VipActivity.payItem. The reply is parsed into PayItem. sand hands its Data to
 * VipActivity.paymentInformation, and sxy with mode 1 launches a WeChat mini program using ids
 * from the activity's config. Every other route opens a URL from the reply in a browser. payItem
 * has already reset the activity's loading state, so nothing here touches it.
 */
package com.elvilia.nineonew.ui.activity

import android.content.Intent
import android.net.Uri

import com.elvilia.nineonew.bean.PayItem
import com.elvilia.nineonew.utils.OkHttpUtils
import com.elvilia.nineonew.utils.toast
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wudao.supersend.utils.Logger

import org.json.JSONObject

/**
 * Handles the pay-item response. code picks the payment channel; for "sxy", mode 1 opens the mini
 * program and any other value opens the browser.
 */
internal class VipPayItemCallback(
    private val code: String,
    private val activity: VipActivity,
    private val mode: Int
) :
    OkHttpUtils.HttpCallBack {

    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "获取支付信息 data:$data")
        // The JSONObject is turned back into a string so Gson can map it onto PayItem.
        val payItem = Gson().fromJson(data.toString(), PayItem::class.java)
        // A null data field means member top-ups are paused, and the user is told so instead of
        // being sent on to pay.
        if (payItem.data != null) {
            // The sand route ignores mode, which payItem sends as 0 there.
            if ("sand" == code) {
                activity.paymentInformation(payItem.data)
            } else if ("sxy" == code) {
                //小程序支付
                if (1 == mode) {
                    // Both WeChat ids come from config, which VipActivity.start fills from the
                    // config request.
                    val iwxapi = WXAPIFactory.createWXAPI(activity, activity.config.wx_app_id)
                    val req = WXLaunchMiniProgram.Req()
                    // The redirect URL is Base64-encoded before it is placed in the payUrl query
                    // parameter of the mini program path.
                    val urlStr = String(
                        android.util.Base64.encode(payItem.data.redirectUrl.toByteArray(),
                            android.util.Base64.DEFAULT)
                    )
                    // userName takes the original id, which names the mini program to open.
                    req.userName = activity.config.gh_ori_id
                    req.path = "pages/directPay/directPay?action=epPay&payUrl=${urlStr}" //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                    req.miniprogramType =
                        WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                    // sendReq hands the request to the WeChat app; nothing here waits for a
                    // result.
                    iwxapi.sendReq(req)
                } else {
                    // startActivity throws when no app can handle ACTION_VIEW for the URL, so the
                    // catch reports that no browser is installed.
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.data = Uri.parse(payItem.data.redirectUrl)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        activity.toast("当前手机未安装浏览器")
                    }

                }


            } else if ("reapal" == code) {
                // reapal ignores mode, so a WeChat or Alipay choice in the pop-up leads to the
                // same page.
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // This channel opens code_url instead of the redirectUrl used by the other
                    // channels.
                    intent.data = Uri.parse(payItem.data.code_url)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    activity.toast("当前手机未安装浏览器")
                }
            } else {
                // Any other code opens redirectUrl the same way as sxy with a mode other than 1.
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = Uri.parse(payItem.data.redirectUrl)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    activity.toast("当前手机未安装浏览器")
                }
            }
        } else {
            // The toast is the only reaction; payItem restored payEnabled before the request.
            activity.toast("暂停会员充值业务！")
        }
    }

    /**
     * Failures are only logged; no toast is shown and no loading state is reset here.
     */
    override fun onError(meg: String) {
        Logger.d("test", "获取支付信息 meg:$meg")
    }
}
