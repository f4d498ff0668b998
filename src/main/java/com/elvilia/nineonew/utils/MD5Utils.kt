/*
 * Sorts map entries by key in String order, so keys "b", "B", "a" come out as "B", "a", "b".
 */
package com.elvilia.nineonew.utils

object MD5Utils {
    fun sortMap(map: Map<String, String>): List<Map.Entry<String, String>> = map.entries.sortedBy { it.key }
}
