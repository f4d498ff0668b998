/*
 * Reads the version name ("" when missing or failing), the app label, and the channel string
 * resource. The channel goes through BaseApplication.mContext, so the application must be created
 * first.
 */
package com.elvilia.nineonew.utils

import android.content.Context
import com.elvilia.nineonew.R
import com.elvilia.nineonew.base.BaseApplication

object APKVersionCodeUtils {
    fun getVerName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getFlavor(): String = BaseApplication.mContext.getString(R.string.channel)
}
