/*
 * Shows a WeChat login page that blocks login until the agreement checkbox, tracked in isSelect,
 * is ticked. On a successful LoginHelper.loginWX callback it shows the avatar and a progress
 * dialog, forwards the result to GlobalInfoHelper.sLoginListener, and after a 2 s timer opens
 * HongbaoMainActivity, finishes and posts wechat_load. On failure it forwards the error and
 * finishes. onDestroy can cancel a pending jump through the held Disposable, and page timing
 * starts in onResume and ends in onPause.
 */
package com.quatatec.earnsdk.ui.activity

import android.text.TextUtils
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quatatec.commoncore.utils.ActivityUtils
import com.quatatec.commoncore.utils.BarUtils
import com.quatatec.commoncore.utils.ToastUtils
import com.quatatec.earnsdk.R
import com.quatatec.earnsdk.ads.MidasAdUtils
import com.quatatec.earnsdk.ads.OnXNAdListener
import com.quatatec.earnsdk.base.SimpleWebActivity
import com.quatatec.earnsdk.config.CommConstants
import com.quatatec.earnsdk.entity.LoginInfo
import com.quatatec.earnsdk.helper.GlobalInfoHelper
import com.quatatec.earnsdk.helper.LoginHelper
import com.quatatec.earnsdk.kotlinhttp.base.BaseViewModelActivity
import com.quatatec.earnsdk.listener.OnLoginListener
import com.quatatec.earnsdk.statistics.MobStatisticsUtils
import com.quatatec.earnsdk.statistics.NormalStatisticsEvent
import com.quatatec.earnsdk.statistics.PageStatisticsEvent
import com.quatatec.earnsdk.ui.dialog.DialogMaker
import com.quatatec.earnsdk.ui.viewmodel.WeChatViewModel
import com.quatatec.earnsdk.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_wechat.*
import java.util.concurrent.TimeUnit

/**
 * desc:微信登录页面
 */
class WeChatActivity : BaseViewModelActivity<WeChatViewModel>() {
    /**
     * Set by the first success callback; while non-null it blocks a second timer, and onDestroy
     * disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Starts false, so a login tap only shows a toast until the checkbox is ticked.
     */
    private var isSelect: Boolean = false
    //微信登录页底部广告位id
    private val bottomAdPosition = "android_dbtab_xxlclick"
    override fun getLayoutId() = R.layout.activity_wechat

    override fun initView() {
        BarUtils.setStatusBarColor(this, R.color.white)
        ivLoginWechat.setOnClickListener {
            // The click statistic is recorded before the check, so taps refused for an unticked
            // box are counted too.
            MobStatisticsUtils.onEvent(NormalStatisticsEvent.startweixin_click)
            if (!isSelect) {
                ToastUtils.showShort("请勾选用户协议")
                return@setOnClickListener
            }
            loginWechat()
        }
        tvUserAgree.setOnClickListener {
            MobStatisticsUtils.onEvent(NormalStatisticsEvent.startuseragreerment_click)
            SimpleWebActivity.start(this, CommConstants.PROTOCOL_URL3, "用户协议")
        }
        ivSelectAgreement.setOnClickListener {
            // Both branches assign !isSelect; the branch only picks the icon for the new state,
            // e.g. false becomes true with ic_select_agreement.
            isSelect = if (isSelect) {
                ivSelectAgreement.setBackgroundResource(R.drawable.ic_unselect_agreement)
                !isSelect
            } else {
                ivSelectAgreement.setBackgroundResource(R.drawable.ic_select_agreement)
                !isSelect
            }
        }
        showBottomAd(bottomAdPosition)
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each return to the foreground opens a new timing
        // span.
        MobStatisticsUtils.onPageStart(PageStatisticsEvent.start_page.eventCode)
    }

    override fun initData() {
    }

    override fun providerVMClass(): Class<WeChatViewModel> = WeChatViewModel::class.java

    /**
     * 微信登录
     */
    private fun loginWechat() {
        LoginHelper.loginWX(this, object : OnLoginListener {
            override fun onSuccess(userInfo: LoginInfo, loginType: String) {
                LogUtils.logI("onResult", "onSuccess")
                Glide.with(this@WeChatActivity).load(userInfo.userAvatar).into(ivWechatHead)
                DialogMaker.showProgressDialog(this@WeChatActivity)
                //回调
                GlobalInfoHelper.sLoginListener?.onSuccess(userInfo, loginType)
                //延时跳转主页
                if (disposable == null) {
                    // The timer emits once after 2000 ms; observeOn moves the dialog dismissal,
                    // navigation and finish onto the main thread.
                    disposable = Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        DialogMaker.dismissProgressDialog()
                        ActivityUtils.startActivity(HongbaoMainActivity::class.java)
                        finish()
                        LiveEventBus.get("wechat_load", Boolean::class.java).post(true)
                    }
                }
            }

            // This path never shows the progress dialog; it only forwards the error and closes the
            // page.
            override fun onFailed(error: String) {
                LogUtils.logI("onResult", "onFailed")
                GlobalInfoHelper.sLoginListener?.onFailed(error)
                finish()
            }
        })
    }

    //底部广告位
    private fun showBottomAd(bottomAdPosition: String) {
        if (TextUtils.isEmpty(bottomAdPosition)) {
            return
        }
        MidasAdUtils.showMidasAd(this, bottomAdPosition, adContainerBottomWeChat, object : OnXNAdListener {})
    }

    override fun onPause() {
        super.onPause()
        MobStatisticsUtils.onPageEnd(PageStatisticsEvent.start_page)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing before the timer fires cancels the jump to HongbaoMainActivity and the
        // wechat_load post.
        disposable?.dispose()
    }
}
