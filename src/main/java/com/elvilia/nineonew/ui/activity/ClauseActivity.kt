package com.elvilia.nineonew.ui.activity

import com.elvilia.nineonew.constant.ApiConfig
import kotlinx.android.synthetic.main.activity_clause.*

/** The registration agreement: the exchange-code page's screen with its own title and page. */
class ClauseActivity : VipExchangeCodeActivity() {
    override fun initView() {
        super.initView()
        toolbar_title.text = "注册协议"
    }

    override fun start() {
        webview.loadUrl(ApiConfig.clausePage)
    }
}
