/*
 * Acts on the payment details returned for one order. Route "sand" hands the data to
 * paymentInformation, and "sxy" with payType 1 launches a WeChat mini program carrying the
 * redirect URL. "reapal" opens code_url in a browser, and every other case opens redirectUrl in a
 * browser. Null data only shows a toast; no branch touches loading or payEnabled.
 */
package com.elvilia.nineonew.ui.activity

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.elvilia.nineonew.bean.PayItem
import com.elvilia.nineonew.utils.OkHttpUtils
import com.elvilia.nineonew.utils.toast
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wudao.supersend.utils.Logger
import org.json.JSONObject

/**
 * code selects the payment route. payType only matters for "sxy".
 */
class PayItemCallback(private val code:String, private val activity: VideoListsActivity, private val payType: Int): OkHttpUtils.HttpCallBack{
    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "获取支付信息 data:$data")
        val bean = Gson().fromJson(data.toString(), PayItem::class.java)
        if (bean.data!=null){
            if (code == "sand"){
                activity.paymentInformation(bean.data!!)
            }else if (code == "sxy" && payType == 1) {
                val payurl = bean.data!!.redirectUrl
                val appId = activity.config.wx_app_id
                // The mini program is addressed by gh_ori_id from the activity config, with the
                // WeChat API created for wx_app_id.
                val api = WXAPIFactory.createWXAPI(activity, appId)
                val req = WXLaunchMiniProgram.Req()
                // The URL is Base64-encoded so its own query characters stay inside the single
                // payUrl parameter of the path.
                val encodedPayUrl = Base64.encodeToString(payurl.toByteArray(), Base64.DEFAULT)
                req.userName = activity.config.gh_ori_id
                req.path = "pages/directPay/directPay?action=epPay&payUrl=$encodedPayUrl"
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE//可选0，1，2。0-正式版，1-测试版，2-体验版，默认为0。
                api.sendReq(req)
            }else if (code == "reapal"){
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = Uri.parse(bean.data!!.code_url)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    activity.toast("当前手机未安装浏览器")
                }
            } else{
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = Uri.parse(bean.data!!.redirectUrl)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    activity.toast("当前手机未安装浏览器")
                }
            }
        }else{
            activity.toast("暂停会员充值业务！")
        }
    }

    /**
     * Errors are only logged.
     */
    override fun onError(meg: String?) {
        Logger.d("test", "获取支付信息 meg:$meg")
    }

}
