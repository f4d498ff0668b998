/*
 * Formats epoch milliseconds, given as a numeric string, as yyyy-MM-dd HH:mm in the default time
 * zone.
 */
package com.elvilia.nineonew.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    fun TimeYMDHM(millis: String): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(millis.toLong()))
}
