/*
 * Sets up every screen in one order. onCreate applies layoutId's layout, then calls initData,
 * initView and start, so start runs with views already wired. Shared helpers set the toolbar
 * title, show or hide one loading dialog, and dim the window.
 */
package com.elvilia.nineonew.base

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.widget.TextView
import com.elvilia.nineonew.R

abstract class BaseActivity : Activity() {
    val TAG: String = javaClass.simpleName
    private var loading: ProgressDialog? = null

    abstract fun layoutId(): Int
    abstract fun initData()
    abstract fun initView()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    fun setTop(title: String) {
        // Does nothing if the layout has no toolbar_title.
        findViewById<TextView>(R.id.toolbar_title)?.text = title
    }

    fun showLoading() {
        // The dialog is created on first use and kept, so every call reuses the same dialog.
        val d = loading ?: ProgressDialog(this).also { it.setMessage("加载中..."); loading = it }
        if (!d.isShowing) d.show()
    }

    fun hideLoading() {
        loading?.let { if (it.isShowing) it.dismiss() }
    }

    fun bgAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }
}
