/*
 * Shows the signed-in user's profile screen: a fixed menu list, shortcuts into video lists, and a
 * logout action. onResume calls start on every return, which posts the stored token to the
 * user-detail endpoint and fills the avatar, ID, name and membership fields from the reply. The
 * menu items live in mList, which initData fills and initView hands to MineAdapter. The click
 * handler matches each item by its label text. The logout and account-cancellation dialogs both
 * clear SaveUtil.token, reset the header views to their logged-out text and move to LoginActivity.
 */
package com.elvilia.nineonew.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvilia.nineonew.R
import com.elvilia.nineonew.base.BaseActivity
import com.elvilia.nineonew.base.BaseApplication
import com.elvilia.nineonew.bean.PublicBean
import com.elvilia.nineonew.bean.UserDetailBean
import com.elvilia.nineonew.constant.ApiConfig
import com.elvilia.nineonew.mvvm.view_model.TestViewModel
import com.elvilia.nineonew.ui.adapter.MineAdapter
import com.elvilia.nineonew.utils.APKVersionCodeUtils
import com.elvilia.nineonew.utils.DateUtil
import com.elvilia.nineonew.utils.OkHttpUtils
import com.elvilia.nineonew.utils.SaveUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.mumu.dialog.MMAlertDialog
import com.wudao.supersend.top.click
import com.wudao.supersend.utils.Logger
import kotlinx.android.synthetic.main.layout_home_4.*
import org.json.JSONObject

class UserActivity : BaseActivity() {

    /**
     * Menu rows in display order. The adapter gets this same list, so an adapter position indexes
     * straight into it in the click handler.
     */
    private val mList: MutableList<PublicBean> = mutableListOf()

    override fun layoutId(): Int {
        return R.layout.layout_home_4
    }

    /**
     * Adds six rows, each an icon resource and a label. The labels also act as keys for the when
     * block in initView, so changing a label here without changing the matching branch leaves that
     * row doing nothing on click.
     */
    override fun initData() {
        mList.add(PublicBean(R.drawable.img_mine_vip, "会员专属权益"))
        mList.add(PublicBean(R.drawable.img_mine_setting, "设置"))
        mList.add(PublicBean(R.drawable.img_mine_private, "隐私协议"))
        mList.add(PublicBean(R.drawable.img_mine_register, "注册协议"))
        mList.add(PublicBean(R.drawable.img_mine_phone, "客服"))
        mList.add(PublicBean(R.drawable.img_mine_selete, "注销账户"))
    }

    fun providerVMClass(): Class<TestViewModel> {
        return TestViewModel::class.java
    }

    /**
     * Reloads the profile each time the screen comes back to the front, so a login or membership
     * change made elsewhere shows up without recreating the activity.
     */
    override fun onResume() {
        super.onResume()
        start()
    }

    override fun initView() {

        back.click {
            finish()
        }

        // Sets the vertical layout and attaches a new MineAdapter over mList on each initView
        // call. The item click listener below is registered on this same adapter instance.
        rvMine.layoutManager = LinearLayoutManager(this)
        val adapter = MineAdapter()
        adapter.setList(mList)
        rvMine.adapter = adapter
        lvInformation.click {
            startActivity(Intent(this, InformationActivity::class.java))
        }
        tvPublish.click {
            // All four shortcuts open VideoListsActivity and differ only in the "type" extra they
            // pass ("3", "2", "1", "-1"). This one is the only shortcut that sends no "release"
            // extra.
            val intent = Intent(this, VideoListsActivity::class.java)
            intent.putExtra("type", "3")
            startActivity(intent)
        }
        publishLayout.click {
            val intent = Intent(this, VideoListsActivity::class.java)
            intent.putExtra("type", "2")
            intent.putExtra("release", "1")
            startActivity(intent)
        }
        auditLayout.click {
            val intent = Intent(this, VideoListsActivity::class.java)
            intent.putExtra("type", "1")
            intent.putExtra("release", "1")
            startActivity(intent)
        }
        deleteLayout.click {
            val intent = Intent(this, VideoListsActivity::class.java)
            intent.putExtra("type", "-1")
            intent.putExtra("release", "1")
            startActivity(intent)
        }

        // Prefixes the label with the app version name read from the installed package.
        edition.text = "版本" + APKVersionCodeUtils.getVerName(this)

        adapter.setOnItemClickListener { adapter, view, position ->
            Log.d("test", "click position" + position)
            // Chooses the action by label text, not by position, so reordering mList in initData
            // does not change which screen a row opens.
            when (mList[position].content) {
                "会员专属权益" -> {
                    startActivity(Intent(this, VipActivity::class.java))
                }
                "注册协议" -> {
                    startActivity(Intent(this, ClauseActivity::class.java))
                }
                "隐私协议" -> {
                    startActivity(Intent(this, PrivateActivity::class.java))
                }
                "退出账户" -> {
                    if (SaveUtil.token == null) {
                        startActivity(Intent(this, LoginActivity::class.java))

                    } else {
                        SaveUtil.token = null
                        Glide.with(BaseApplication.mContext)
                            .load(R.drawable.img_headview_default)
                            .into(head_view)
                        tvID?.text = "用户ID：暂未登录"
                        tvName?.text = "用户名称：暂未登录"
                        tvTime?.text = "会员有效期：暂无开通会员"
                    }
                }
                "客服" -> {
                    startActivity(Intent(this, CustomerServiceActivity::class.java))
                }
                "设置" -> {
                    startActivity(Intent(this, SettingActivity::class.java))
                }
                "注销账户" -> {
                    // The cancel button only dismisses the dialog. The confirm button signs out in
                    // the same way as the logout button below, apart from the wording of the ID
                    // and name placeholders.
                    MMAlertDialog.showDialog(
                        this@UserActivity,
                        "提示",
                        "是否要注销当前账号？",
                        "取消",
                        "退出",
                        false,
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, _ ->
                            startActivity(Intent(this, LoginActivity::class.java))
                            // finish() does not stop this block, so the token clearing and view
                            // resets after it still run before the dialog is dismissed.
                            finish()
                            SaveUtil.token = null
                            Glide.with(BaseApplication.mContext)
                                .load(R.drawable.img_headview_default)
                                .into(head_view)
                            tvID?.text = "用户ID：暂未登录"

                            tvName?.text = "用户名称：暂未登录"

                            tvTime?.text = "会员有效期：暂无开通会员"
                            dialog.dismiss()
                        })

                }
            }
        }

        // Confirming starts LoginActivity, finishes this screen, clears the token and resets the
        // header. Cancelling only closes the dialog.
        logout.click {
            MMAlertDialog.showDialog(
                this@UserActivity,
                "提示",
                "是否要退出当前账号？",
                "取消",
                "退出",
                false,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                    SaveUtil.token = null
                    Glide.with(BaseApplication.mContext)
                        .load(R.drawable.img_headview_default)
                        .into(head_view)
                    tvID?.text = "ID：暂未登录"

                    tvName?.text = "昵称：暂未登录"

                    tvTime?.text = "会员有效期：暂无开通会员"
                    dialog.dismiss()
                })

        }
    }

    override fun start() {
        // Sends the token as the only field of a JSON body. When SaveUtil.token is null,
        // org.json's put drops the key, so the body is an empty object.
        var jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, jsonObject.toString(),
            object :
                OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:" + data)
                    val userDetailBean =
                        Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // A reply with no data object changes nothing, so the header keeps whatever
                    // text it showed before, such as the logged-out placeholders.
                    if (userDetailBean.data == null) {
                        return
                    }
                    Glide.with(BaseApplication.mContext).load(userDetailBean.data.avatar)
                        .into(head_view)
                    tvID?.text = "用户ID：" + userDetailBean.data.id

                    tvName?.text = "用户名称：" + userDetailBean.data.name

                    // The membership line is only rewritten when member_time is present, otherwise
                    // the previous text stays. The value is turned into an Int and multiplied by a
                    // Long, so the product is a Long and does not overflow Int. For example,
                    // 1700000000 becomes "1700000000000" before it is formatted.
                    if (userDetailBean.data.member_time != null) {
                        tvTime?.text =
                            "会员有效期：" + DateUtil.TimeYMDHM((userDetailBean.data.member_time.toInt() * 1000L).toString())
                    }
                }

                // Failures are only logged, and every view keeps its current content.
                override fun onError(meg: String) {
                    Logger.d("test", "用户详情 meg:" + meg)
                }
            })
    }
}
