/*
 * Shows a red-packet claim screen: a sticky LiveEventBus event carrying SendRedInfo supplies the
 * packet id, sender name and avatar, and each such event triggers receiveRed. receiveRed sends the
 * claim through the view model and writes positive coin and ticket values into GlobalInfoHelper.
 * It then broadcasts code 10003 on two buses, fills the balance and count views, and asks for the
 * claimant list, which refills dataManList behind the RecyclerView adapter. The "type" extra
 * decides which statistics events fire and whether the bottom ad loads, and page timing runs from
 * initView to onDestroy.
 */
package com.quatatec.earnsdk.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quatatec.commoncore.event.EventBusUtils
import com.quatatec.commoncore.event.EventMessage
import com.quatatec.earnsdk.R
import com.quatatec.earnsdk.ads.MidasAdUtils
import com.quatatec.earnsdk.ads.OnXNAdListener
import com.quatatec.earnsdk.base.SimpleWebActivityAgree
import com.quatatec.earnsdk.base.SimpleWebActivityNew
import com.quatatec.earnsdk.config.AppConfig
import com.quatatec.earnsdk.config.CommConstants
import com.quatatec.earnsdk.entity.SendRedInfo
import com.quatatec.earnsdk.helper.GlobalInfoHelper
import com.quatatec.earnsdk.kotlinhttp.OkHttpUtils
import com.quatatec.earnsdk.kotlinhttp.base.BaseViewModelActivity
import com.quatatec.earnsdk.kotlinhttp.databean.GetRedManListBean
import com.quatatec.earnsdk.statistics.MobStatisticsUtils
import com.quatatec.earnsdk.statistics.NormalStatisticsEvent
import com.quatatec.earnsdk.statistics.PageStatisticsEvent
import com.quatatec.earnsdk.ui.dialog.DialogMaker
import com.quatatec.earnsdk.ui.viewmodel.AdvertisingIncentiveViewModel
import com.quatatec.earnsdk.utils.LogUtils
import huaan.com.mvvmdemo.http.adapter.KotlinDataAdapter
import kotlinx.android.synthetic.main.activity_incentive.*
import kotlinx.android.synthetic.main.item_incentive.view.*
import java.util.HashMap

/**
 * desc:广告激励界面
 */
class AdvertisingIncentiveActivity : BaseViewModelActivity<AdvertisingIncentiveViewModel>() {
    /**
     * Stays empty until the sticky event arrives; receiveRed and the task-finish post both read
     * it, and receiveRed is only called after it is set.
     */
    private var redPushId: String = ""
    /**
     * The same list object is handed to the adapter builder in createAdapter, so receiveRed
     * refills it in place instead of reassigning it.
     */
    private var dataManList: MutableList<GetRedManListBean> = arrayListOf()
    //红包页底部广告位id
    private val bottomAdPosition = "android_jzqhblq_xxlclick"

    override fun getLayoutId() = R.layout.activity_incentive

    override fun initView() {
        recycleViewIncentive.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        recycleViewIncentive.adapter = createAdapter()

        // observeSticky also delivers a SendRedInfo posted before this activity subscribed, and
        // every later post re-runs the claim.
        LiveEventBus
            .get("redPushId", SendRedInfo::class.java)
            .observeSticky(this) {
                redPushId = it.redPushId
                tvName.text = it.userNick
                Glide.with(this).load(it.userHead).into(ivSendHead)
                receiveRed()
            }

        ivAgree.setOnClickListener {
            finish()
        }
        ivLeft.setOnClickListener {
            // A missing "type" extra reads as 0, so only an explicit 1 picks the familygro event
            // and every other value falls to citygro; the same test recurs in the ad check and the
            // page statistics.
            MobStatisticsUtils.onEvent(if (intent.getIntExtra("type", 0) == 1) NormalStatisticsEvent.familygro_redbonesback_click else NormalStatisticsEvent.citygro_redbonesback_click)
            finish()
        }
        tvTip.setOnClickListener {
            SimpleWebActivityNew.start(this, CommConstants.WALLET_URL, "")
        }
        //人气规则
        tvAdd.setOnClickListener {
            MobStatisticsUtils.onEvent(if (intent.getIntExtra("type", 0) == 1) NormalStatisticsEvent.familygro_redbonesexp_click else NormalStatisticsEvent.citygro_redbonesexp_click)
            SimpleWebActivityAgree.start(this, CommConstants.POPULARITY_URL, "人气")
        }
        if (intent.getIntExtra("type", 0) == 1) {
            //家庭红包页显示底部广告位
            showBottomAd(bottomAdPosition)
        }

        // Paired with onPageEnd in onDestroy using the same type test, so one timing spans the
        // page's whole lifetime.
        MobStatisticsUtils.onPageStart(if (intent.getIntExtra("type", 0) == 1) PageStatisticsEvent.familygro_page_redbones.eventCode else PageStatisticsEvent.citygro_page_redbones.eventCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        MobStatisticsUtils.onPageEnd(if (intent.getIntExtra("type", 0) == 1) PageStatisticsEvent.familygro_page_redbones else PageStatisticsEvent.citygro_page_redbones)
    }

    override fun initData() {

    }

    override fun providerVMClass(): Class<AdvertisingIncentiveViewModel> = AdvertisingIncentiveViewModel::class.java

    /**
     * 领取红包
     */
    private fun receiveRed() {
        var params = HashMap<String, String>().apply {
            put("redPushId", redPushId)
        }
        // Dismissed only when the claimant list arrives, so the dialog covers both the claim and
        // the list fetch.
        DialogMaker.showProgressDialog(this)
        viewModel.receiveRedPush(OkHttpUtils.getRequestBody(params))
            .observe(this, Observer {
                LogUtils.logI("领取红包", it.toString())
                // Zero or negative values leave the previous global figure in place, e.g.
                // couponsNum 0 keeps the ticket count GlobalInfoHelper already held.
                if (it.couponsNum > 0) {
                    //红包券数量
                    GlobalInfoHelper.currentTicket = it.couponsNum
                }
                if (it.currentGold > 0) {
                    //金币
                    GlobalInfoHelper.currentGold = it.currentGold
                }
                // Code 10003 goes out on both LiveEventBus and EventBusUtils, so listeners on
                // either bus learn of the new balance.
                LiveEventBus.get("sendGold", Int::class.java).post(10003)
                EventBusUtils.post(EventMessage(10003))
                // The gold figure comes from the response, while getAllMoney reads
                // GlobalInfoHelper, which was updated above only when currentGold was positive.
                tvValue.text = "当前余额${it.currentGold}金币=${GlobalInfoHelper.getAllMoney()}"
                tvRedCount.text = "${it.prizeNum}"
                LiveEventBus.get("et_hongbao_task_finish", String::class.java).post(redPushId)
                // For app name 5, a prizeNum of 0 hides tvTip, shows ic_none and overwrites the
                // count text; prizeNum 3 keeps tvTip visible, shows ic_agree and the text "3".
                if (AppConfig.sAppName == 5) {
                    tvTip.visibility = if (it.prizeNum == 0) View.GONE else View.VISIBLE
                    ivAgree.setBackgroundResource(if (it.prizeNum == 0) R.drawable.ic_none else R.drawable.ic_agree)
                    tvRedCount.text = if (it.prizeNum == 0) "已抢完" else it.prizeNum.toString()
                }
                // The claimant list is requested only after the claim response arrives. Each answer
                // replaces the rows shown.
                viewModel.getRedMan(redPushId).observe(this, Observer {
                    DialogMaker.dismissProgressDialog()
                    dataManList.clear()
                    dataManList.addAll(it)
                    // The adapter was assigned in initView before the bus observer was registered,
                    // so it exists by the time any response arrives.
                    recycleViewIncentive.adapter!!.notifyDataSetChanged()
                })

            })
    }

    /**
     * 领取红包人列表
     */
    private fun createAdapter(): KotlinDataAdapter<GetRedManListBean> {
        return KotlinDataAdapter.Builder<GetRedManListBean>()
            .setData(dataManList)
            .setLayoutId(R.layout.item_incentive)
            .addBindView { itemView, itemData ->
                itemView.tvName.text = itemData.userName
                itemView.tvTime.text = itemData.createTime
                itemView.tvCount.text = "${itemData.prizeNum}"
                Glide.with(this).load(itemData.userHead).into(itemView.ivHead)
            }
            .onItemClick { _, _ -> }
            .create()
    }

    //底部广告位
    private fun showBottomAd(bottomAdPosition: String) {
        // An empty id skips loading; the field passed from initView is non-empty.
        if (TextUtils.isEmpty(bottomAdPosition)) {
            return
        }
        // The anonymous listener declares no members.
        MidasAdUtils.showMidasAd(this, bottomAdPosition, adContainerBottomIncentive, object : OnXNAdListener {})
    }
}
