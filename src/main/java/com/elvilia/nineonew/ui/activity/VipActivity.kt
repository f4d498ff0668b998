/*
 * Runs a purchase chain that spans several classes. start fetches the tier list and the payment
 * config, and tier clicks store memberId and memberMoney. The purchase button asks for the
 * channel. requestOrderList then lets VipOrderListCallback call back requestOrder, payItem or
 * showPopListView, and VipPayItemCallback turns the pay-item reply into a launch, calling
 * paymentInformation for sand. payEnabled and the loading dialog are the shared state: the button
 * sets them, and stopPurchase or the callbacks reset them.
 */
package com.elvilia.nineonew.ui.activity

import android.content.Intent
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.elvilia.nineonew.R
import com.elvilia.nineonew.base.BaseActivity
import com.elvilia.nineonew.bean.ChannelBean
import com.elvilia.nineonew.bean.ConfigBean
import com.elvilia.nineonew.bean.OrderResponse
import com.elvilia.nineonew.bean.PayItem
import com.elvilia.nineonew.bean.VipListResponse
import com.elvilia.nineonew.constant.ApiConfig
import com.elvilia.nineonew.ui.view.CustomPopWindow
import com.elvilia.nineonew.utils.APKVersionCodeUtils
import com.elvilia.nineonew.utils.MacUtil
import com.elvilia.nineonew.utils.OkHttpUtils
import com.elvilia.nineonew.utils.SaveUtil
import com.elvilia.nineonew.utils.StringUtil
import com.elvilia.nineonew.utils.toast
import com.google.gson.Gson
import com.wudao.supersend.top.click
import kotlinx.android.synthetic.main.activity_vip.*
import kotlinx.android.synthetic.main.layout_member_prices.*
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The VIP screen: the three tiers and their purchase, through the same routes as the membership
 * popup of VideoListsActivity.
 */
class VipActivity : BaseActivity() {
    /**
     * Blocks a second purchase while one is under way. It goes false once the button starts a
     * chain and returns to true through stopPurchase or VipOrderListCallback.
     */
    var payEnabled = true
    /**
     * Filled by the config request in start; read later by VipPayItemCallback and
     * paymentInformation.
     */
    lateinit var config: ConfigBean
    /**
     * Receives the Alipay result that requestOrder's thread posts as what 0.
     */
    val mHandler = VipPayResultHandler()
    private var memberList: List<VipListResponse.DataBean> = listOf()
    /**
     * Starting choice, kept until the tier list arrives and replaces it with the first entry's id
     * and money.
     */
    private var memberId = 10
    private var memberMoney = "30"

    override fun layoutId() = R.layout.activity_vip

    override fun initData() {
    }

    override fun initView() {
        setTop("会员专属权益")
        back.click { finish() }
        // Index i of these views matches index i of memberList, so the third view selects
        // memberList[2]. Before the list loads, getOrNull gives null and a click only moves the
        // selection.
        val tiers = listOf(lin_price1, lin_price2, lin_price3)
        tiers.forEachIndexed { i, tier ->
            tier.click {
                tiers.forEach { it.isSelected = it == tier }
                memberList.getOrNull(i)?.let { memberId = it.id; memberMoney = it.money }
            }
        }
        lin_price1.isSelected = true
        btn_purchase.click {
            // OkHttpUtils delivers callbacks through the main looper, so none can run before this
            // handler returns. Setting payEnabled false after the request still comes before any
            // reset.
            if (payEnabled) {
                showLoading()
                requestChannel()
                payEnabled = false
            }
        }
        tv_vip_agreement.click { startActivity(Intent(this, VipAgreementActivity::class.java)) }
        tv_exchange_agreement.click { startActivity(Intent(this, VipExchangeCodeActivity::class.java)) }
    }

    override fun start() {
        // A reply with null data returns early and leaves the starting choice and labels as they
        // were.
        post(ApiConfig.requestVipList, JSONObject().put("token", SaveUtil.token).put("app_id", 78)) {
            val list = Gson().fromJson(it.toString(), VipListResponse::class.java).data ?: return@post
            memberList = list
            memberId = list[0].id
            memberMoney = list[0].money
            // Prices pass through StringUtil.ifMoney, so a money of "30.00" shows as "30元".
            listOf(price1_price, price2_price, price3_price).forEachIndexed { i, v -> v.text = StringUtil.ifMoney(list[i].money) + "元" }
            listOf(price1_time, price2_time, price3_time).forEachIndexed { i, v -> v.text = list[i].day_time.toString() + "天" }
        }
        post(ApiConfig.requestConfig, JSONObject().put("token", SaveUtil.token).put("type", "sand")) {
            config = Gson().fromJson(it.toString(), ConfigBean::class.java)
        }
    }

    /**
     * Wraps OkHttpUtils with two lambdas. onError defaults to doing nothing, so only callers that
     * pass stopPurchase restore the button on failure.
     */
    private fun post(url: String, json: JSONObject, onError: () -> Unit = {}, onSuccess: (JSONObject) -> Unit) =
        OkHttpUtils.getInstance().postJson(url, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) = onSuccess(data)
            override fun onError(meg: String) = onError()
        })

    /**
     * Ends the waiting state; each step that picks a payment route calls this before its own
     * request.
     */
    private fun stopPurchase() {
        hideLoading()
        payEnabled = true
    }

    /**
     * Sends token, app_id and the build's channel string, then reads pay_status from the first
     * data entry. The four known codes go on to requestOrderList with the current choice; null or
     * "false" shows the paused toast and resets.
     */
    private fun requestChannel() {
        val json = JSONObject().put("token", SaveUtil.token).put("app_id", 78).put("code", APKVersionCodeUtils.getFlavor())
        post(ApiConfig.requestChannel, json, ::stopPurchase) {
            when (val status = Gson().fromJson(it.toString(), ChannelBean::class.java).data?.get(0)?.pay_status) {
                "alipay", "reapal", "sxy", "sand" -> requestOrderList(memberId, memberMoney, status)
                null, "false" -> {
                    toast("暂停会员充值业务！")
                    stopPurchase()
                }
            }
        }
    }

    fun requestOrderList(id: Int, money: String, code: String) {
        OkHttpUtils.getInstance().postJson(ApiConfig.requestPayType, JSONObject().put("token", SaveUtil.token).toString(),
            VipOrderListCallback(code, this, id, money))
    }

    /**
     * The order string from the reply goes to PayTask.payV2 on a new thread, because payV2 blocks
     * until the Alipay flow returns; its result is posted to mHandler.
     */
    fun requestOrder(id: Int) {
        stopPurchase()
        post(ApiConfig.requestOrder, JSONObject().put("token", SaveUtil.token).put("level_id", id)) {
            val order = Gson().fromJson(it.toString(), OrderResponse::class.java).data
            Thread { mHandler.sendMessage(Message.obtain(mHandler, 0, PayTask(this).payV2(order, true))) }.start()
        }
    }

    /**
     * mode is 0 on the sand route and 1 or 2 from the pop-up; VipPayItemCallback receives code and
     * mode to choose how to open the result.
     */
    fun payItem(id: Int, code: String, mode: Int) {
        stopPurchase()
        // terminal_info joins IMEI and MAC with "_", then "/", then serial and pseudo-ID with "_".
        // For example, a serial "S1" and pseudo-ID "P" with empty IMEI and MAC give "_/S1_P".
        val json = JSONObject().put("token", SaveUtil.token).put("merchant_type", code).put("pay_type", mode)
            .put("terminal_info", MacUtil.getIMEI(this) + "_" + MacUtil.getMac(this) + "/" + MacUtil.getSerialNumber() + "_" + MacUtil.getUniquePsuedoID())
            .put("level_id", id).put("ip", MacUtil.getlocalIp())
        OkHttpUtils.getInstance().postJson(ApiConfig.requestPayItem, json.toString(), VipPayItemCallback(code, this, mode))
    }

    /**
     * Shows a full-width pop-up, 1500 pixels tall, at the bottom and dims the window to half until
     * it closes. WeChat starts checked with modeRef at 1, and each radio change updates modeRef
     * and the button, so money "30" with Alipay reads "支付宝：30元".
     */
    fun showPopListView(id: Int, money: String, code: String) {
        stopPurchase()
        val view = LayoutInflater.from(this).inflate(R.layout.template_order_payment_method, null)
        val modeRef = Ref.IntRef() //1微信，2支付宝
        modeRef.element = 1
        val popWindow = CustomPopWindow.PopupWindowBuilder(this).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, 1500)
            .setOnDissmissListener { bgAlpha(1f) }
            .setAnimationStyle(R.style.PopAnimation)
            .create()
            .showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        bgAlpha(0.5f)
        val button = view.findViewById<Button>(R.id.op_button)!!
        button.text = "微信：" + money + "元"
        view.findViewById<TextView>(R.id.op_price).text = money
        view.findViewById<RadioGroup>(R.id.op_RadioGroup)!!.apply {
            check(R.id.op_weChat_payment)
            setOnCheckedChangeListener { _, checkedId ->
                modeRef.element = if (checkedId == R.id.op_aliPay) 2 else 1
                button.text = (if (modeRef.element == 2) "支付宝：" else "微信：") + money + "元"
            }
        }
        button.click(VipPopButtonClickListener(popWindow, this, id, code, modeRef))
    }

    /**
     * VipPayItemCallback calls this for sand. config is passed as a function, so it is read only
     * when cashierPay invokes it.
     */
    fun paymentInformation(data: PayItem.Data) = cashierPay(data) { config }
}
