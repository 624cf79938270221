package com.quatatec.earnsdk.kotlinhttp.databean

import java.io.Serializable

/** One person who claimed a pushed red packet. */
data class GetRedManListBean(
    var userName: String? = "",
    var createTime: String? = "",
    var prizeNum: Int = 0,
    var userHead: String? = ""
) : Serializable
