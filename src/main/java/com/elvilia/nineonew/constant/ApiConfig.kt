/*
 * Builds every endpoint and page URL by appending a path to a base read from the system property
 * nineonew.api, which has a built-in default. All members are getters, so the property is read
 * again on each access, and a change takes effect on the next request.
 */
package com.elvilia.nineonew.constant

object ApiConfig {
    private val base get() = System.getProperty("nineonew.api", "https://api.nineonew.example/")
    val requestUserDetail get() = base + "user/detail"
    val requestUser get() = base + "user/info"
    val requestChannel get() = base + "channel"
    val requestPayType get() = base + "pay/type"
    val requestOrder get() = base + "order"
    val requestPayItem get() = base + "pay/item"
    val requestRename get() = base + "video/rename"
    val requestDeleteVideo get() = base + "video/delete"
    val requestDeleteComplete get() = base + "video/delete_complete"
    val requestVideoListByToken get() = base + "video/list"
    val requestVipList get() = base + "vip/list"
    val requestConfig get() = base + "config"
    val clausePage get() = base + "page/clause.html"
    val privatePage get() = base + "page/private.html"
}
