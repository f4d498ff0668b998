/*
 * Shows the user's videos in a RecyclerView, or the recycle bin when opened with type "-1", with
 * per-row play, rename, delete and member-only download, plus a floating camera preview and a
 * membership purchase flow. onResume drives the loading: recycle-bin mode fetches only the bin,
 * while normal mode fires four independent requests whose callbacks fill memberList, isMember,
 * mList and config for later clicks to read. The purchase button shows loading and calls
 * requestChannel. requestOrder, payItem and showPopListView each hide that loading and re-enable
 * payEnabled. Payment then leaves through Alipay's PayTask, a WeChat mini-program launch, or the
 * top-level cashierPay extension, which needs config to have arrived first.
 */
package com.elvilia.nineonew.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinatelecom.account.api.CtAccountJsBridge
import cn.finalteam.okhttpfinal.HttpRequest

import com.alipay.sdk.app.PayTask
import com.elvilia.nineonew.PlayVideoActivity
import com.elvilia.nineonew.R
import com.elvilia.nineonew.base.BaseActivity
import com.elvilia.nineonew.bean.ConfigBean
import com.elvilia.nineonew.bean.OrderResponse
import com.elvilia.nineonew.bean.PayItem
import com.elvilia.nineonew.bean.PublicBean
import com.elvilia.nineonew.bean.UserDetailBean
import com.elvilia.nineonew.bean.VideoListResponse
import com.elvilia.nineonew.bean.VipListResponse
import com.elvilia.nineonew.constant.ApiConfig
import com.elvilia.nineonew.ui.adapter.Home3RecordAdapter
import com.elvilia.nineonew.ui.adapter.VipRightsAdapter
import com.elvilia.nineonew.ui.view.CustomPopWindow
import com.elvilia.nineonew.utils.APKVersionCodeUtils
import com.elvilia.nineonew.utils.MD5Utils
import com.elvilia.nineonew.utils.MacUtil
import com.elvilia.nineonew.utils.OkHttpUtils
import com.elvilia.nineonew.utils.SaveUtil
import com.elvilia.nineonew.utils.StringUtil
import com.elvilia.nineonew.utils.isNotNull
import com.elvilia.nineonew.utils.toast
import com.google.gson.Gson
import com.mumu.dialog.MMAlertDialog
import com.pay.paytypelibrary.OrderInfo
import com.pay.paytypelibrary.PayUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wudao.supersend.top.click
import com.wudao.supersend.utils.Logger
import com.wudao.supersend.viewcustom.ActionConfirmEditTextDialog
import com.yhao.floatwindow.FloatWindow

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_video_lists.*
import org.json.JSONObject

class VideoListsActivity : BaseActivity() {

    /**
     * Layout for this screen; the unqualified view names used below (back, rvRecord,
     * refreshLayout, iv_float_camera) come from its synthetic import.
     */
    override fun layoutId() = R.layout.activity_video_lists
    override fun start() {
        // Tagged "home", whereas the purchase button sends "pop"; the tag is the only difference
        // between the two channel requests.
        requestChannel("home")
    }

    private var isAll: Boolean = false
    /**
     * true means recycle-bin mode, set by initData when the intent's type is "-1"; it decides
     * which list onResume, requestRename and requestDelete reload.
     */
    private var state: Boolean = false
    /**
     * Backing list for the adapter; the load callbacks clear and refill this same list and hand it
     * to the adapter again, and click handlers index into it with adapter positions.
     */
    private val mList: MutableList<VideoListResponse.DataBean.ListBean> = mutableListOf()
    private val mAdapter = Home3RecordAdapter()
    private var isEdit = true
    private val rightsList: MutableList<PublicBean> = mutableListOf()
    /**
     * Content of the membership popup, inflated in setPopWindow; requestVipList writes tier prices
     * into it, so setPopWindow must have run before that response arrives.
     */
    private lateinit var popview: View
    /**
     * Filled asynchronously by requestMember; until that response arrives, and in recycle-bin mode
     * where it is never requested, a download tap opens the membership popup instead.
     */
    private var isMember: Boolean = false
    /**
     * Server tiers from requestVipList; while it is empty, the three price cards fall back to
     * fixed ids 10, 11, 12 and amounts "30", "40", "50".
     */
    private var memberList: List<VipListResponse.DataBean> = mutableListOf()
    /**
     * Request codes matched in onActivityResult: UNION_CODE for the UnionPay control's result,
     * PAY_CODE for a result carrying an OrderInfo.
     */
    private val UNION_CODE = 10
    private val PAY_CODE = 100
    /**
     * Used as Message.what for each Alipay result posted in executePay.
     */
    private var SDK_PAY_FLAG = 0
    /**
     * Selected tier; these defaults equal the lin_price1 fallback, and a card click or
     * requestVipList overwrites them.
     */
    var memberId: Int = 10
    var memberMoney: String = "30"
    /**
     * Video list type sent by requestVideoList; replaced by the intent's type extra unless that
     * extra is "-1".
     */
    private var type = "3"
    lateinit var floatCameraView: View
    /**
     * Doubles as the float window's on/off flag: non-null means a camera is open and the
     * "floatCamera" window exists.
     */
    var camera: Camera? = null
    /**
     * Position handed to FloatWindow each time createFloatCamera builds the window.
     */
    var floatCameraX = 0
    var floatCameraY = 0
    public var payEnabled: Boolean = true
    /**
     * Set only by a successful requestConfig; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: ConfigBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTop("视频列表")
    }

    override fun onResume() {
        super.onResume()

        // Both branches run on every resume, so coming back from playback or payment refreshes the
        // list; the four normal-mode requests may complete in any order.
        if (state) {
            requestRecycleList()
        } else {
            requestVipList()
            requestMember()
            requestVideoList()
            requestConfig()
        }
    }

    override fun initData() {
        //返回
        back.click {
            finish()
        }
        // A missing extra keeps normal mode with type "3"; "-1" switches to recycle-bin mode and
        // leaves type unchanged; any other value becomes type.
        intent.getStringExtra("type")?.let { if (it == "-1") state = true else type = it }
    }

    override fun initView() {
        iv_float_camera.click {
            // null opens a 300x400 window and shows it; otherwise the camera is released, which
            // lets the next tap's Camera.open() succeed, and the window is removed by the tag it
            // was built with.
            if (camera == null) {
                createFloatCamera(300, 400, true)
            } else {
                camera!!.release()
                camera = null
                FloatWindow.destroy("floatCamera")
            }
        }
        setPopWindow()
        rvRecord.layoutManager = LinearLayoutManager(this)
        mAdapter.list = mList
        rvRecord.adapter = mAdapter
        mAdapter.setOnLayoutListener(object : Home3RecordAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, view: View) {
                if (isEdit) {
                    Log.d("location", "item")
                    val intent = Intent(this@VideoListsActivity, PlayVideoActivity::class.java)
                    // The row's long_link is the URL passed to the player.
                    intent.putExtra("url", mList[pos].long_link)
                    startActivity(intent)
                }
            }
        })

        mAdapter.setOnItemClickListener(object : Home3RecordAdapter.OnItemClickListener {
            // state here is the adapter's action string ("edit", "del" or "download"), shadowing
            // the activity's Boolean state; any other string does nothing.
            override fun onItemClick(pos: Int, view: View, state: String) {
                //获取控件在屏幕上的位置
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                Log.d("location", "x:" + location[0] + " y: " + location[1])
                //（这里给的坐标是该控件的左上角的坐标）
                val bean = mList[pos]
                when (state) {

                    "edit" -> {
                        ActionConfirmEditTextDialog(this@VideoListsActivity).setTitle("重命名")
                            .setConfirmText("确定").setCancelText("取消")
                            .setOnClickListener(ConfirmEditClickListener(this@VideoListsActivity, bean))
                            .show()
                    }
                    "del" -> {
                        // The first button (取消, cancel) only dismisses; the confirm button deletes
                        // permanently, since isDelete true selects requestDeleteComplete, with
                        // status "-1".
                        MMAlertDialog.showDialog(this@VideoListsActivity, "提示", "是否要删除该视频？", "取消", "确定", false,
                            { di: DialogInterface, _: Int ->
                                di.dismiss()
                            }, { di: DialogInterface, _: Int ->
                                requestDelete(bean.id, true, "-1")
                                di.dismiss()
                            })
                    }
                    "download" -> {
                        val downloadUrl = bean.long_link
                        // Non-members get the membership popup; bgAlpha(0.5f) is undone by the
                        // popup's dismiss listener with bgAlpha(1.0f).
                        if (isMember) {
                            requestDownload(downloadUrl, true, bean.title)
                        } else {
                            mPopupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0)
                            bgAlpha(0.5f)
                        }
                    }
                }
            }
        })
    }

    /**
     * The floating camera: a preview surface in a window of its own at floatCameraX/floatCameraY;
     * CameraSizeTouchListener rebuilds it with a new size when it is dragged.
     */
    fun createFloatCamera(width: Int, height: Int, show: Boolean) {
        // A new view and camera are made on every call, so the previous camera must be released
        // first, as the toggle does; Camera.open() fails while another open camera is held.
        floatCameraView = LayoutInflater.from(this).inflate(R.layout.layout_float_camera, null)
        val cam = Camera.open()
        camera = cam
        floatCameraView.findViewById<SurfaceView>(R.id.camera_preview).holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Preview starts only once the surface exists, because setPreviewDisplay needs a
                // created surface.
                cam.setPreviewDisplay(holder)
                cam.startPreview()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {}
            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
        // Four fresh Ref.FloatRef boxes give the touch listener mutable values that persist
        // between touch events, together with the current size.
        floatCameraView.setOnTouchListener(CameraSizeTouchListener(Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), this, width, height))
        FloatWindow.with(applicationContext).setView(floatCameraView).setWidth(width).setHeight(height)
            .setX(floatCameraX).setY(floatCameraY).setTag("floatCamera")
            .setViewStateListener(FloatViewStateListener()).build()
        // With show false the window is built but stays hidden until
        // FloatWindow.get("floatCamera").show() is called.
        if (show) FloatWindow.get("floatCamera").show()
    }

    private lateinit var mPopupWindow: PopupWindow
    private fun setPopWindow() {
        val inflater = LayoutInflater.from(this)
        popview = inflater.inflate(R.layout.layout_member, null)
        val memberBack = popview.findViewById<ImageButton>(R.id.member_back)
        memberBack.setOnClickListener {
            Log.d(TAG, "setPopWindow: ++++++++++++1")
            mPopupWindow.dismiss()
        }
        // Cleared first so a repeated call does not append the eight rights twice.
        rightsList.clear()
        rightsList.add(PublicBean(R.drawable.window_vip1, "会员标识"))
        rightsList.add(PublicBean(R.drawable.window_vip2, "视频发布"))
        rightsList.add(PublicBean(R.drawable.window_vip3, "超大内存"))
        rightsList.add(PublicBean(R.drawable.window_vip4, "无限录屏"))
        rightsList.add(PublicBean(R.drawable.window_vip5, "专属客服"))
        rightsList.add(PublicBean(R.drawable.window_vip6, "无限下载"))
        rightsList.add(PublicBean(R.drawable.window_vip7, "高清动画"))
        rightsList.add(PublicBean(R.drawable.window_vip8, "免除广告"))

        // Four columns, so the eight rights lay out as two rows.
        popview.findViewById<RecyclerView>(R.id.rvRights).layoutManager = GridLayoutManager(this@VideoListsActivity, 4)
        val vipRightsAdapter = VipRightsAdapter()
        vipRightsAdapter.list = rightsList
        popview.findViewById<RecyclerView>(R.id.rvRights).adapter = vipRightsAdapter
        mPopupWindow = PopupWindow(popview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Card 1 starts selected, matching the default memberId and memberMoney.
        popview.findViewById<LinearLayout>(R.id.lin_price1).isSelected = true
        popview.findViewById<LinearLayout>(R.id.lin_price1).setOnClickListener {
            popview.findViewById<LinearLayout>(R.id.lin_price1).isSelected = true
            popview.findViewById<LinearLayout>(R.id.lin_price2).isSelected = false
            popview.findViewById<LinearLayout>(R.id.lin_price3).isSelected = false
            // Each card marks exactly one card selected and copies its tier; the fallback keeps
            // the cards usable before requestVipList answers.
            if (memberList.size == 0) {
                memberId = 10
                memberMoney = "30"
            } else {
                //id 1
                memberId = memberList[0].id
                memberMoney = memberList[0].money
            }

        }
        popview.findViewById<LinearLayout>(R.id.lin_price2).setOnClickListener {
            popview.findViewById<LinearLayout>(R.id.lin_price1).isSelected = false
            popview.findViewById<LinearLayout>(R.id.lin_price2).isSelected = true
            popview.findViewById<LinearLayout>(R.id.lin_price3).isSelected = false
            if (memberList.size == 0) {
                memberId = 11
                memberMoney = "40"
            } else {
                //id 2
                memberId = memberList[1].id
                memberMoney = memberList[1].money
            }
        }
        popview.findViewById<LinearLayout>(R.id.lin_price3).setOnClickListener {
            popview.findViewById<LinearLayout>(R.id.lin_price1).isSelected = false
            popview.findViewById<LinearLayout>(R.id.lin_price2).isSelected = false
            popview.findViewById<LinearLayout>(R.id.lin_price3).isSelected = true
            if (memberList.size == 0) {
                memberId = 12
                memberMoney = "50"
            } else {
                //id 3
                memberId = memberList[2].id
                memberMoney = memberList[2].money
            }
        }
        popview.findViewById<Button>(R.id.btn_purchase).setOnClickListener {
            Log.d(TAG, "setPopWindow: ++++++++++++" + memberId)
            // payEnabled guards against repeated taps while a purchase is in progress. It is set
            // back to true by the "false" channel, a null channel list, the channel error, and by
            // requestOrder, payItem and showPopListView.
            if (payEnabled) {
                showLoading()
                requestChannel("pop")
                payEnabled = false
            }
        }
        mPopupWindow.isFocusable = true
        // 80% of the display in each direction, multiplying before dividing so integer math keeps
        // the value: a 1080x1920 display gives 864x1536.
        mPopupWindow.width = windowManager.defaultDisplay.width * 8 / 10
        mPopupWindow.height = windowManager.defaultDisplay.height * 8 / 10
        mPopupWindow.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow.isTouchable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = R.style.leftAnd
        // Restores the background however the popup closes: member_back, back key or an outside
        // tap.
        mPopupWindow.setOnDismissListener {
            bgAlpha(1.0f)
        }

        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    private fun requestChannel(source: String) {
        val requestChannelJson = JSONObject()
        requestChannelJson.put("token", SaveUtil.token)
        requestChannelJson.put("app_id", 78)
        requestChannelJson.put("code", APKVersionCodeUtils.getFlavor())
        Logger.d("test", "判断会员+++++ json:" + requestChannelJson)
        // The answer goes to ChannelCallback with the source tag and this activity; this method
        // does not wait for it.
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestChannel,
            requestChannelJson.toString(),
            ChannelCallback(source, this)
        )
    }

    /**
     * Public entry that passes loginLimit to UserDetailCallback unchanged; nothing in this class
     * calls it.
     */
    fun requestUserDetail(loginLimit: Int) {
        val requestUserDetailJson = JSONObject()
        requestUserDetailJson.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, requestUserDetailJson.toString(), UserDetailCallback(loginLimit, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data is ignored entirely, even one with RESULT_OK.
        data ?: return
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PAY_CODE) {
                // Cast without a null check, so a PAY_CODE result must carry a serializable
                // OrderInfo under "orderInfo".
                val orderInfo = data.getSerializableExtra("orderInfo") as OrderInfo

                // Checks run in this order, so a non-empty tokenId takes precedence over tradeNo,
                // sandTn and tradeUrl.
                if (!TextUtils.isEmpty(orderInfo.tokenId)) {
                    //微信小程序支付
                    startWxpay(this, orderInfo)

                } else if (!TextUtils.isEmpty(orderInfo.tradeNo)) {
                } else if (!TextUtils.isEmpty(orderInfo.sandTn)) {
                } else if (!TextUtils.isEmpty(orderInfo.tradeUrl)) {
                }

            } else if (requestCode == UNION_CODE) {
                // 处理银联手机支付控件返回的支付结果
                val extras = data.extras ?: return

                val result = extras.getString("pay_result")
                Log.i("test", "result:$result")
                // Case-insensitive match: "SUCCESS" and "success" both give 支付成功 (payment
                // succeeded); null or any unrecognised value gives 支付异常 (payment error).
                val resultMessage: String = when {
                    result == null -> "支付异常"
                    result.equals("success", ignoreCase = true) -> "支付成功"
                    result.equals("fail", ignoreCase = true) -> "支付失败"
                    result.equals("cancel", ignoreCase = true) -> "用户取消支付"
                    else -> "支付异常"
                }

                // 弹出框
                val builder = AlertDialog.Builder(this)
                builder.setMessage(resultMessage)
                builder.setInverseBackgroundForced(true)
                builder.setNegativeButton(
                    "确定"
                ) { dialog, _ -> dialog.dismiss() }
                builder.create().show()
            }
        }
    }

    //重命名
    fun requestRename(content: String, fileId: Int) {
        // On success it reloads whichever list this screen shows; a failure is only logged, so the
        // old title stays on screen.
        val requestRenameJson = JSONObject()
        requestRenameJson.put("file_id", fileId)
        requestRenameJson.put("title", content)
        requestRenameJson.put("token", SaveUtil.token)
        Logger.d("test", "重命名 json:$requestRenameJson")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestRename,
            requestRenameJson.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "重命名 data:$data")
                    this@VideoListsActivity.toast("重命名成功")
                    if (state) {
                        requestRecycleList()
                    } else {
                        requestVideoList()
                    }

                }

                override fun onError(meg: String) {
                    Logger.d("test", "重命名 meg:$meg")
                }

            })
    }

    //下载
    private fun requestDownload(downUrl: String?, isDelete: Boolean, title: String) {
        if (!downUrl.isNotNull())
            return
        // The try covers only creating and starting the thread; an exception inside run() happens
        // on the new thread and is not caught here.
        try {
            Logger.d("Download", "requestDownload")
            //开启子线程下载
            if (downUrl.isNotNull())
                Thread(DownloadRunnable(downUrl!!, isDelete, title)).start()
        } catch (e: Exception) {
            Logger.e("error", "e:$e")
        }
    }

    /**
     * Inner so the download callback can receive the activity; the file name is fixed when the
     * runnable is built, not when run() executes.
     */
    inner class DownloadRunnable(
        private var url: String,
        private var isOPen: Boolean,
        title: String
    ) : Runnable {
        //文件名规则：视频名+时间戳+video.mp4
        private var fileName = title.replace('/', '_').replace(File.separatorChar, '_') + System.currentTimeMillis() + "video.mp4"

        override fun run() {
            // A top-level public directory named "Tools" on external storage.
            val file = File(
                Environment.getExternalStoragePublicDirectory("Tools")
                    .absolutePath + "/" + fileName
            )
            HttpRequest.download(url, file, DownloadFileCallback(this@VideoListsActivity, file))

        }
    }

    //删除 isDelete是否永久删除
    private fun requestDelete(fileId: Int, isDelete: Boolean, status: String) {
        val requestDeleteJson = JSONObject()
        // file_id is the string "[id]", not a JSON array: id 42 is sent as "[42]".
        requestDeleteJson.put("file_id", "[$fileId]")
        requestDeleteJson.put("status", status)
        requestDeleteJson.put("token", SaveUtil.token)

        // true selects requestDeleteComplete and false requestDeleteVideo; status is sent
        // unchanged either way.
        val url = if (isDelete) {
            ApiConfig.requestDeleteComplete
        } else {
            ApiConfig.requestDeleteVideo
        }
        Logger.d("test", "删除视频 json:$requestDeleteJson")
        Logger.d("test", "删除视频 url:$url")
        OkHttpUtils.getInstance().postJson(
            url,
            requestDeleteJson.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "删除视频 data:$data")
                    if (state) {
                        requestRecycleList()
                    } else {
                        requestVideoList()
                    }
                }

                override fun onError(meg: String) {
                    Logger.d("test", "删除视频 meg:$meg")
                }

            })
    }

    //回收站
    private fun requestRecycleList() {
        val requestVideoListByTokenJson = JSONObject()
        requestVideoListByTokenJson.put("token", SaveUtil.token)
        // Same endpoint as requestVideoList, with type "-1" selecting the bin.
        requestVideoListByTokenJson.put("type", "-1")
        Logger.d("test", "回收站视频 json:$requestVideoListByTokenJson")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestVideoListByToken, requestVideoListByTokenJson.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "回收站视频 data:$data")
                val response: VideoListResponse = Gson().fromJson(data.toString(), VideoListResponse::class.java)
                // Cleared before the check, so a null or empty data field empties the screen
                // instead of leaving stale rows.
                mList.clear()
                if (response.data != null && response.data.size > 0) {

                    // Only the first element's list is shown; any further elements of data are
                    // ignored.
                    mList.addAll(response.data[0].list)
                }

                mAdapter.dataClear()
                isAll = false
                mAdapter.list = mList
                // rvRecord and refreshLayout are used through safe calls, so a response that
                // arrives while they resolve to null skips these steps.
                rvRecord?.adapter?.notifyDataSetChanged()
                // Refresh and load-more are finished on both success and error so neither
                // indicator keeps running.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }

            override fun onError(meg: String) {
                Logger.d("test", "获取用户视频 meg:$meg")
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }

        })
    }

    //会员列表
    private fun requestVipList() {
        val requestVipListJson = JSONObject()
        requestVipListJson.put("token", SaveUtil.token)
        requestVipListJson.put("app_id", 78)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestVipList, requestVipListJson.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "会员列表 data:$data")
                val response: VipListResponse = Gson().fromJson(data.toString(), VipListResponse::class.java)
                // A null data field leaves the previous tiers and labels in place.
                if (response.data != null) {
                    memberList = response.data
                    //id 1
                    memberId = memberList[0].id
                    memberMoney = memberList[0].money
                    popview.findViewById<TextView>(R.id.price1_price).text = StringUtil.ifMoney(memberList[0].money) + "元"
                    popview.findViewById<TextView>(R.id.price2_price).text = StringUtil.ifMoney(memberList[1].money) + "元"
                    popview.findViewById<TextView>(R.id.price3_price).text = StringUtil.ifMoney(memberList[2].money) + "元"
                    // Days get the 天 (days) suffix: day_time 30 shows as "30天".
                    popview.findViewById<TextView>(R.id.price1_time).text = memberList[0].day_time.toString() + "天"
                    popview.findViewById<TextView>(R.id.price2_time).text = memberList[1].day_time.toString() + "天"
                    popview.findViewById<TextView>(R.id.price3_time).text = memberList[2].day_time.toString() + "天"
                }
            }

            override fun onError(meg: String) {
                Logger.d("test", "会员列表 meg:$meg")
            }

        })
    }

    //用户信息
    private fun requestMember() {
        val requestUserJson = JSONObject()
        requestUserJson.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUser, requestUserJson.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户信息 data:$data")
                val response: UserDetailBean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                // A response without data leaves isMember as it was.
                if (response.data == null) return
                // Any member_type other than 1 counts as a member: 1 gives false, 0 or 2 give
                // true.
                isMember = response.data.member_type != 1
            }

            override fun onError(meg: String) {
                Logger.d("test", "用户信息 meg:$meg")
            }

        })
    }


    //获取用户视频列表
    private fun requestVideoList() {
        val requestVideoListByTokenJson = JSONObject()
        requestVideoListByTokenJson.put("token", SaveUtil.token)
        // The type passed by the caller ("3" when none), as opposed to "-1" for the recycle bin.
        requestVideoListByTokenJson.put("type", type)
        Logger.d("test", "获取用户视频 json:$requestVideoListByTokenJson")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestVideoListByToken,
            requestVideoListByTokenJson.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "获取用户视频 data:$data")
                    val response: VideoListResponse =
                        Gson().fromJson(data.toString(), VideoListResponse::class.java)
                    // Cleared up front so empty data leaves no old rows in mList; in that case the
                    // recycler is hidden.
                    mList.clear()
                    if (response.data != null && response.data.size > 0) {
                        mList.clear()
                        mList.addAll(response.data[0].list)
                        mAdapter.dataClear()
                        mAdapter.list = mList
                        mAdapter.notifyDataSetChanged()
                        rvRecord.visibility = View.VISIBLE
                    } else {
                        rvRecord.visibility = View.GONE
                    }


                    isAll = false
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

                override fun onError(meg: String) {
                    Logger.d("test", "获取用户视频 meg:$meg")
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

            })

    }

    private fun requestConfig() {
        val requestConfigJson = JSONObject()
        requestConfigJson.put("token", SaveUtil.token)
        // The response becomes config, whose fields cashierPay adds to the cashier request.
        requestConfigJson.put("type", "sand") //通道
        Logger.d("test", "配置信息 json:$requestConfigJson")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestConfig, requestConfigJson.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "配置信息+++++ data:$data")
                val response = Gson().fromJson(data.toString(), ConfigBean::class.java)
                // On error or a null body, config stays unset and paymentInformation cannot read
                // it.
                if (response != null) {
                    config = response
                }
            }

            override fun onError(meg: String) {

            }
        })
    }

    fun requestOrderList(level_id: Int, money: String, code: String) {
        // Only the token is sent; level_id, money and code travel with OrderListCallback for the
        // next step.
        val requestPayTypeJson = JSONObject()
        requestPayTypeJson.put("token", SaveUtil.token)
        Logger.d("test", "获取支付信息 json:$requestPayTypeJson")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestPayType,
            requestPayTypeJson.toString(),
            OrderListCallback(code, this, level_id, money)
        )
    }

    //用户创建订单
    public fun requestOrder(levelId: Int) {
        // Ends the loading begun by the purchase button and re-enables it before the order
        // request, so a failed order still leaves the button usable.
        hideLoading()
        payEnabled = true
        val requestContactsJson = JSONObject()
        requestContactsJson.put("token", SaveUtil.token)
        requestContactsJson.put("level_id", levelId)
        Logger.d("test", "获取订单信息 json:$requestContactsJson")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestOrder, requestContactsJson.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "获取订单信息 data:$data")
                val response = Gson().fromJson(data.toString(), OrderResponse::class.java)
                // data is the order string passed to executePay unchanged.
                executePay(response.data)
            }

            override fun onError(meg: String) {
                Logger.d("test", "获取订单信息 meg:$meg")
            }

        })
    }

    public fun payItem(levelId: Int, code: String, payType: Int) {
        hideLoading()
        payEnabled = true
        val requestPayItemJson = JSONObject()
        requestPayItemJson.put("token", SaveUtil.token)
        requestPayItemJson.put("merchant_type", code)
        requestPayItemJson.put("pay_type", payType)
        // terminal_info joins four device identifiers as IMEI_MAC/serial_pseudoID, e.g. "A_B/C_D".
        requestPayItemJson.put(
            "terminal_info",
            MacUtil.getIMEI(this) + "_" + MacUtil.getMac(this) + "/" + MacUtil.getSerialNumber() + "_" + MacUtil.getUniquePsuedoID()
        )
        requestPayItemJson.put("level_id", levelId)
        requestPayItemJson.put("ip", MacUtil.getlocalIp())
        Logger.d("test", "获取订单信息 json:$requestPayItemJson")
        // payType goes out in the request and also travels with PayItemCallback.
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestPayItem,
            requestPayItemJson.toString(),
            PayItemCallback(code, this, payType)
        )

    }

    /**
     * payType starts at 1 to match the pre-checked WeChat option. It is a Ref.IntRef so that radio
     * changes are seen by the PopButtonClickListener that holds it. The popup height is a fixed 1500 px.
     */
    public fun showPopListView(level_id: Int, money: String, code: String) {
        hideLoading()
        payEnabled = true
        val view = LayoutInflater.from(this).inflate(R.layout.template_order_payment_method, null)
        val rootView = LayoutInflater.from(this).inflate(R.layout.activity_vip, null)
        val payType = Ref.IntRef() //1微信，2支付宝
        payType.element = 1

        val popupWindow = CustomPopWindow.PopupWindowBuilder(this).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, 1500)
            .setOnDissmissListener{

            }
            .setAnimationStyle(R.style.PopAnimation)
            .create()
            .showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        // The listener is attached after this check, so pre-checking WeChat fires nothing; the
        // label and payType are set by hand to agree with it.
        view.findViewById<RadioGroup>(R.id.op_RadioGroup).check(R.id.op_weChat_payment)
        // money "30" gives the label "微信：30元" (WeChat: 30 yuan).
        view.findViewById<Button>(R.id.op_button).text = "微信：" + money + "元"
        view.findViewById<TextView>(R.id.op_price).text = money + ""
        view.findViewById<RadioGroup>(R.id.op_RadioGroup)?.apply {
            setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.op_weChat_payment -> {
                        view.findViewById<Button>(R.id.op_button).text = "微信：" + money + "元"
                        payType.element = 1
                    }
                    R.id.op_aliPay -> {
                        view.findViewById<Button>(R.id.op_button).text = "支付宝：" + money + "元"
                        payType.element = 2
                    }
                }
            }
        }
        view.findViewById<Button>(R.id.op_button)?.click(PopButtonClickListener(popupWindow, this, level_id, code, payType))
    }

    /**
     * The lambda delays reading config until cashierPay calls it inside its try, so a missing
     * config is caught there instead of thrown here.
     */
    public fun paymentInformation(data: PayItem.Data) = cashierPay(data) { config }

    //支付宝支付
    private fun executePay(orderInfo: String) {
        // payV2 blocks until the Alipay screen returns, so it runs on a new thread and the result
        // is posted to CtAccountJsBridge.mHandler.
        val payRunnable = Runnable {
            //支付宝
            val payTask = PayTask(this@VideoListsActivity)
            //调起支付
            val result = payTask.payV2(orderInfo, true)
            val message = Message()
            message.what = SDK_PAY_FLAG
            message.obj = result
            CtAccountJsBridge.mHandler.sendMessage(message)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    public fun startWxpay(context: Context?, orderInfo: OrderInfo) {
        //微信支付
        val appId = orderInfo.wxAppId
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val api = WXAPIFactory.createWXAPI(context, appId)
        // The app is registered with the WeChat client before sendReq.
        api.registerApp(appId)

        //新建请求
        val req = WXLaunchMiniProgram.Req()
        req.userName = orderInfo.ghOriId //原始Id值(小程序)
        // Concatenated directly, so pathUrl must already end in "?" or "&": "pages/pay?" plus
        // token "T" gives "pages/pay?token_id=T".
        req.path = orderInfo.pathUrl + "token_id=" + orderInfo.tokenId
        val miniProgramType = orderInfo.miniProgramType
        // toInt throws NumberFormatException on a non-numeric miniProgramType.
        req.miniprogramType = miniProgramType.toInt() //小程序类型
        //发起请求
        api.sendReq(req)
    }


}

/**
 * Builds the Sand cashier request and hands it to PayUtil. Requires requestConfig to have
 * succeeded. Otherwise the lateinit read throws inside the try, the catch swallows it, and
 * CashierPay receives only the fields added before that point.
 */
fun Activity.cashierPay(data: PayItem.Data, configOf: () -> ConfigBean) {
    // Declared outside the try so whatever was added before an exception is still sent.
    val orderHpayReq: JSONObject = JSONObject()
    try {
        // JSONObject.put with a null value removes the key, so a null field here makes the
        // matching getString below throw into the catch.
        orderHpayReq.put("version", data.version)
        orderHpayReq.put("sign_type", "MD5")
        orderHpayReq.put("mer_no", data.mer_no)
        orderHpayReq.put("mer_key", data.mer_key)
        orderHpayReq.put("mer_order_no", data.mer_order_no)
        orderHpayReq.put("create_time", data.create_time)
        orderHpayReq.put("expire_time", data.expire_time)
        orderHpayReq.put("order_amt", data.order_amt)
        orderHpayReq.put("notify_url", data.notify_url)
        orderHpayReq.put("return_url", data.return_url)

        orderHpayReq.put("create_ip", data.create_ip)
        orderHpayReq.put("goods_name", data.goods_name)
        orderHpayReq.put("store_id", data.store_id)
        orderHpayReq.put("product_code", data.product_code)
        orderHpayReq.put("clear_cycle", data.clear_cycle)
        orderHpayReq.put("pay_extra", data.pay_extra)


        val config = configOf()
        val payExtraJosnObject = JSONObject()
        payExtraJosnObject.put("mer_app_id", config.mer_app_id) //商户appId
        payExtraJosnObject.put("openid", config.openid) //用户在商户应用的唯一标识
        payExtraJosnObject.put("buyer_id", config.buyer_id) //用户唯一号
        payExtraJosnObject.put("wx_app_id", config.wx_app_id) //微信支付商户平台唯一标识
        payExtraJosnObject.put("gh_ori_id", config.gh_ori_id) //拉起小程序原始Id值
        payExtraJosnObject.put("path_url", config.path_url)  //拉起小程序路径
        payExtraJosnObject.put("miniProgramType", config.miniProgramType) //小程序版本类型


        // These config values go into the request; activity_no and benefit_amount also join the
        // signed fields when non-empty.
        orderHpayReq.put("accsplit_flag", config.accsplit_flag)
        orderHpayReq.put("jump_scheme", config.jump_scheme)
        orderHpayReq.put("activity_no", config.activity_no)
        orderHpayReq.put("benefit_amount", config.benefit_amount)

        //参与签名的字段
        val signMap: MutableMap<String, String> = HashMap()
        signMap["version"] = orderHpayReq.getString("version")
        signMap["mer_no"] = orderHpayReq.getString("mer_no")
        signMap["mer_key"] = orderHpayReq.getString("mer_key")
        signMap["mer_order_no"] = orderHpayReq.getString("mer_order_no")
        signMap["create_time"] = orderHpayReq.getString("create_time")
        signMap["order_amt"] = orderHpayReq.getString("order_amt")
        signMap["notify_url"] = orderHpayReq.getString("notify_url")
        signMap["create_ip"] = orderHpayReq.getString("create_ip")
        signMap["store_id"] = orderHpayReq.getString("store_id")
        signMap["pay_extra"] = orderHpayReq.getString("pay_extra")
        signMap["accsplit_flag"] = orderHpayReq.getString("accsplit_flag")
        signMap["sign_type"] = orderHpayReq.getString("sign_type")
        // optString returns "" for a missing key, so activity_no and benefit_amount enter the map
        // only when they have a value.
        if (!TextUtils.isEmpty(orderHpayReq.optString("activity_no"))) {
            signMap["activity_no"] = orderHpayReq.getString("activity_no")
        }
        if (!TextUtils.isEmpty(orderHpayReq.optString("benefit_amount"))) {
            signMap["benefit_amount"] = orderHpayReq.getString("benefit_amount")
        }
        val sortedList = MD5Utils.sortMap(signMap)
        val signBuilder = StringBuilder()
        // Each pair becomes key=value&, e.g. version 1.0 then mer_no M gives
        // "version=1.0&mer_no=M&" in the order sortMap returns; the string goes only to the log.
        for ((key, value) in sortedList) {
            signBuilder.append(key)
            signBuilder.append("=")
            signBuilder.append(value)
            signBuilder.append("&")
        }
        Log.d("test", signBuilder.toString())
        // The sign sent is the server's data.sign, not a hash computed here.
        orderHpayReq.put("sign", data.sign)
        Log.d("test", orderHpayReq.toString())

    } catch (e: Exception) {

        e.stackTrace
    }

    // Called after the try/catch, so the cashier opens even when building the request stopped
    // partway.
    PayUtil.CashierPay(this, orderHpayReq.toString())
}
