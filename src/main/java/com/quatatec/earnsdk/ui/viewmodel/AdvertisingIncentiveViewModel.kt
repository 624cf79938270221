/*
 * Each call creates its own MutableLiveData, posts the request through HttpHelper to a path under
 * AppConfig.sBaseApiHost, and sets one value from the callback. Observers therefore get a result
 * on both success and failure, never null. receiveRedPush fills missing counts with 0 on success.
 * On failure it copies the cached balances from GlobalInfoHelper.
 */
package com.quatatec.earnsdk.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quatatec.commoncore.http.callback.ApiCallback
import com.quatatec.commoncore.http.exception.ApiException
import com.quatatec.commoncore.utils.ToastUtils
import com.quatatec.earnsdk.config.AppConfig
import com.quatatec.earnsdk.entity.RewardInfo
import com.quatatec.earnsdk.helper.GlobalInfoHelper
import com.quatatec.earnsdk.http.HttpHelper
import com.quatatec.earnsdk.kotlinhttp.OkHttpUtils
import com.quatatec.earnsdk.kotlinhttp.databean.GetRedManListBean
import okhttp3.RequestBody

/**
 * Claims a pushed red packet and lists who claimed it.
 */
class AdvertisingIncentiveViewModel : ViewModel() {

    /** The claim's reward; on failure the current balances with nothing won. */
    fun receiveRedPush(body: RequestBody): LiveData<RewardInfo> {
        // A fresh LiveData is made per call, so observers of an earlier call's result see nothing
        // from this one.
        val result = MutableLiveData<RewardInfo>()
        HttpHelper.post(AppConfig.sBaseApiHost + "activity/redPush/receive", body, object : ApiCallback<RewardInfo>() {
            override fun onSuccess(data: RewardInfo?) {
                // A null body still produces a RewardInfo to deliver.
                val info = data ?: RewardInfo()
                // Missing numbers become 0 here, not the cached balances used on failure.
                if (info.couponsNum == null) info.couponsNum = 0
                if (info.currentGold == null) info.currentGold = 0
                // setValue throws off the main thread, so this callback must arrive on it.
                result.value = info
            }

            override fun onFailure(e: ApiException?, code: String?, msg: String?) {
                // A null message is shown as empty toast text.
                ToastUtils.showShort(msg ?: "")
                result.value = RewardInfo().apply {
                    // The screen keeps the balances known before the claim.
                    couponsNum = GlobalInfoHelper.currentTicket
                    currentGold = GlobalInfoHelper.currentGold
                }
            }
        })
        return result
    }

    /** Who claimed the red packet; empty on failure. */
    fun getRedMan(redPushId: String): LiveData<List<GetRedManListBean>> {
        val result = MutableLiveData<List<GetRedManListBean>>()
        // The id is the only field of the request body.
        val body = OkHttpUtils.getRequestBody(hashMapOf("redPushId" to redPushId))
        HttpHelper.post(AppConfig.sBaseApiHost + "activity/redPush/getRedManList", body,
            object : ApiCallback<ArrayList<GetRedManListBean>>() {
                override fun onSuccess(data: ArrayList<GetRedManListBean>?) {
                    result.value = data ?: arrayListOf()
                }

                override fun onFailure(e: ApiException?, code: String?, msg: String?) {
                    // Unlike receiveRedPush, a failure here shows no toast.
                    result.value = arrayListOf()
                }
            })
        return result
    }
}
