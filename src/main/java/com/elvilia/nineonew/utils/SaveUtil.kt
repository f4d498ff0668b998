/*
 * Stores the login token in the private "save" preferences. Setting null removes the key, and
 * apply writes in the background while a following read already sees the new value.
 */
package com.elvilia.nineonew.utils

import android.content.Context
import com.elvilia.nineonew.base.BaseApplication

object SaveUtil {
    private val sp get() = BaseApplication.mContext.getSharedPreferences("save", Context.MODE_PRIVATE)
    var token: String?
        get() = sp.getString("token", null)
        set(value) {
            val e = sp.edit()
            if (value == null) e.remove("token") else e.putString("token", value)
            e.apply()
        }
}
