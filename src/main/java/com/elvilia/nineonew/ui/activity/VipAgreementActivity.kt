/*
 * Shows the membership agreement in a WebView. initView gives the screen a white toolbar whose
 * back arrow closes it, and configures the WebView settings. start picks which agreement page to
 * load by comparing the app's display name against a set of fixed names. WebView settings only
 * affect pages loaded after they are applied, so initView has to run before start.
 */
package com.elvilia.nineonew.ui.activity

import android.view.View
import android.webkit.WebSettings

import androidx.core.content.ContextCompat

import com.elvilia.nineonew.R
import com.elvilia.nineonew.base.BaseActivity
import com.elvilia.nineonew.utils.APKVersionCodeUtils
import com.wudao.supersend.top.click

import kotlinx.android.synthetic.main.activity_clause.*

class VipAgreementActivity: BaseActivity() {
    // The same clause layout as the exchange-code screen supplies toolbar_title, toolbar,
    // toolbar_left_image_back and webview through synthetic view bindings.
    override fun layoutId(): Int  = R.layout.activity_clause

    override fun initView() {
        toolbar_title!!.text = "会员协议"

        toolbar_left_image_back?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back_2))
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

        toolbar_left_image_back!!.visibility = View.VISIBLE
        // finish closes only this activity and returns to whatever screen opened it.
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
        // Cached copies are used whenever present, even if stale, and the network is used only on
        // a cache miss, so an updated agreement may not show until the cache is cleared.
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
        // Lets media in the agreement page start without a tap.
        s.mediaPlaybackRequiresUserGesture = false
    }

    override fun initData() {
    }

    override fun start() {
        when {
            // Each branch calls getAppName again, and the first exact, case-sensitive match wins.
            // A name that matches none of the five strings falls through to else, which loads the
            // same page as this first branch.
            APKVersionCodeUtils.getAppName(this).equals("91视频网录制") -> {
                webview!!.loadUrl("https://docs.example/static/78/pbapp221111282.html")
            }
            APKVersionCodeUtils.getAppName(this).equals("91网视频") -> {
                webview!!.loadUrl("https://docs.example/static/78/ppp121111298.html")
            }
            APKVersionCodeUtils.getAppName(this).equals("91视频网") -> {
                webview!!.loadUrl("https://docs.example/static/78/ppp221111297.html")
            }
            APKVersionCodeUtils.getAppName(this).equals("91HD短视频网") -> {
                webview!!.loadUrl("https://docs.example/static/78/pbaidu221111354.html")
            }
            APKVersionCodeUtils.getAppName(this).equals("高清HD录屏大师") -> {
                webview!!.loadUrl("https://docs.example/static/78/pqh360121111961.html")
            }
            else -> {
                webview!!.loadUrl("https://docs.example/static/78/pbapp221111282.html")
            }
        }
    }

}
