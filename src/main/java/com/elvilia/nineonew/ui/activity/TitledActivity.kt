/*
 * Fills the shared titled layout. initView puts the constructor's title in the toolbar through
 * setTop and makes the back arrow finish the screen, while initData and start stay empty. The four
 * subclasses differ only in that title.
 */
package com.elvilia.nineonew.ui.activity

import com.elvilia.nineonew.R
import com.elvilia.nineonew.base.BaseActivity
import com.wudao.supersend.top.click
import kotlinx.android.synthetic.main.activity_titled.*

/** A screen of its own with its title and a back arrow; no caller asks more of these. */
open class TitledActivity(private val screenTitle: String) : BaseActivity() {
    override fun layoutId() = R.layout.activity_titled

    override fun initData() {
    }

    override fun initView() {
        setTop(screenTitle)
        toolbar_left_image_back.click { finish() }
    }

    override fun start() {
    }
}

class SettingActivity : TitledActivity("设置")

class CustomerServiceActivity : TitledActivity("客服")

class InformationActivity : TitledActivity("消息")

class LoginActivity : TitledActivity("登录")
