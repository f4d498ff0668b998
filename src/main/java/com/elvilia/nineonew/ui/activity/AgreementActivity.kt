/*
 * The page is passed as a function, so ApiConfig is read only when start runs. start replaces the
 * parent's start instead of calling it, so only this page is loaded.
 */
package com.elvilia.nineonew.ui.activity

import com.elvilia.nineonew.constant.ApiConfig
import kotlinx.android.synthetic.main.activity_clause.*

/** An agreement page: the exchange-code page's screen with its own title and page. */
open class AgreementActivity(private val screenTitle: String, private val page: () -> String) : VipExchangeCodeActivity() {
    override fun initView() {
        // The parent's initView runs first, so the title set next overwrites whatever it put
        // there.
        super.initView()
        toolbar_title.text = screenTitle
    }

    override fun start() {
        webview.loadUrl(page())
    }
}

class ClauseActivity : AgreementActivity("注册协议", { ApiConfig.clausePage })

class PrivateActivity : AgreementActivity("隐私协议", { ApiConfig.privatePage })
