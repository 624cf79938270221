package com.quatatec.earnsdk.kotlinhttp

import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

object OkHttpUtils {
    private val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

    /** A JSON body made of the given parameters. */
    @JvmStatic
    fun getRequestBody(params: Map<String, String>): RequestBody =
        RequestBody.create(JSON, JSONObject(params).toString())
}
