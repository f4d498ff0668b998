/*
 * Adds a short toast to any Context, and a check that is false for null or "" but true for " ".
 */
package com.elvilia.nineonew.utils

import android.content.Context
import android.widget.Toast

fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun String?.isNotNull(): Boolean = !isNullOrEmpty()
