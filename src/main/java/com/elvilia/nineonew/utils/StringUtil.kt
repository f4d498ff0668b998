/*
 * Drops trailing zeros from a decimal string, so "30.00" gives "30" and "1.50" gives "1.5";
 * non-numbers come back unchanged.
 */
package com.elvilia.nineonew.utils

import java.math.BigDecimal

object StringUtil {
    fun ifMoney(money: String): String = try {
        BigDecimal(money).stripTrailingZeros().toPlainString()
    } catch (e: NumberFormatException) {
        money
    }
}
