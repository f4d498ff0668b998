package com.elvilia.nineonew.ui.activity

import com.elvilia.nineonew.constant.ApiConfig
import kotlinx.android.synthetic.main.activity_clause.*

/** The privacy agreement: the exchange-code page's screen with its own title and page. */
class PrivateActivity : VipExchangeCodeActivity() {
    override fun initView() {
        super.initView()
        toolbar_title.text = "隐私协议"
    }

    override fun start() {
        webview.loadUrl(ApiConfig.privatePage)
    }
}
