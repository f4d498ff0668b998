/*
 * Shows the exchange-code agreement in a WebView. It uses the same layout, toolbar setup and
 * WebView settings as the membership agreement screen, but start always loads one fixed page. The
 * class is open, so subclasses can override these hooks.
 */
package com.elvilia.nineonew.ui.activity

import android.view.View
import android.webkit.WebSettings

import androidx.core.content.ContextCompat

import com.elvilia.nineonew.R
import com.elvilia.nineonew.base.BaseActivity
import com.wudao.supersend.top.click

import kotlinx.android.synthetic.main.activity_clause.*

open class VipExchangeCodeActivity: BaseActivity() {
    override fun layoutId(): Int =  R.layout.activity_clause

    override fun initView() {
        toolbar_title!!.text = "兑换码协议"

        toolbar_left_image_back?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back_2))
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

        toolbar_left_image_back!!.visibility = View.VISIBLE
        // The back arrow only finishes this activity.
        toolbar_left_image_back!!.click { finish() }
        //工具栏配置结束

        val s: WebSettings = webview!!.settings
        s.setDomStorageEnabled(true)
        s.useWideViewPort = true // 扩大比例的缩放
        s.loadWithOverviewMode = true //自适应屏幕
        //设置支持缩放
        s.setSupportZoom(true)
        //是否可以缩放
        s.builtInZoomControls = true
        s.displayZoomControls = false
        // Cached content is preferred even when stale, so changes to the page may not appear until
        // the cache is cleared.
        s.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        s.setAllowFileAccess(true)
        s.javaScriptCanOpenWindowsAutomatically = true
        s.loadsImagesAutomatically = true
        s.defaultTextEncodingName = "utf-8" //设置编码格式
        s.javaScriptCanOpenWindowsAutomatically = true
        //可以使用javaScript
        s.javaScriptEnabled = true
        s.setSupportZoom(true)
        s.builtInZoomControls = true
        s.useWideViewPort = true
        s.loadWithOverviewMode = true
        s.setAppCacheEnabled(true)
        s.domStorageEnabled = true
        s.loadsImagesAutomatically = true
        s.mediaPlaybackRequiresUserGesture = false
    }

    override fun initData() {
    }

    override fun start() {
        // There is no app-name check here, so every build loads this same page.
        webview!!.loadUrl("https://docs.example/static/7/poppo121111020.html")
    }
}
