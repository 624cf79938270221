/*
 * Defines the fixed set of statistics events that can be reported, each constant holding a code
 * string, a display label and an optional JSON object of custom fields. A caller picks a constant,
 * can change its code or label, and can attach fields with setExtension or putExtension. Each of
 * those calls returns the same constant, so they chain straight into the report call. The
 * field-writing methods and takeExtension all lock the constant's own monitor, so building fields
 * and taking them for a report never interleave. An extension lives from the first set or put
 * until takeExtension clears it.
 */
package com.quatatec.earnsdk.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each constant is a single shared instance for the whole process. The setters below change that
 * shared instance, so a code or name set for one report stays in place for every later use of the
 * same constant, on any thread, until it is set again. An extension is sent with the next report
 * only: MobStatisticsUtils.onEvent takes it off the constant.
 */
public enum NormalStatisticsEvent {
    /**
     * The first three constants send a code with a _custom suffix, so for them name() and
     * getEventCode() return different strings. Code that matches reports by code must use the
     * suffixed form, for example ad_click_custom rather than ad_click.
     */
    ad_click("ad_click_custom","广告点击"),
    ad_show("ad_show_custom","广告展示"),
    ad_request("ad_request_custom","广告请求"),
    return_click("return_click","返回点击"),
    own_weixin_click("own_weixin_click", "点击“微信登录"),
    login_zhengce_yeskeep_click("login_zhengce_yeskeep_click", "用户隐私协议政策弹窗\"同意并继续\"按钮点击"),
    login_zhengce_noway_click("login_zhengce_noway_click", "用户隐私协议政策弹窗\"不同意\"按钮点击"),
    login_zhengce_yes_click("login_zhengce_yes_click", "政策协议挽留弹窗\"同意\"按钮点击"),
    login_zhengce_no_click("login_zhengce_no_click", "政策协议挽留弹窗\"仍不同意\"按钮点击"),
    xinrenhongbao_guanbi_click("xinrenhongbao_guanbi_click", "新人红包\"关闭\"按钮点击时"),
    xinrenhongbao_lingqu_click("xinrenhongbao_lingqu_click", "新人红包\"领取\"按钮点击时"),
    firstlogin_denglu_click("firstlogin_denglu_click", "新人红包首次登录弹窗\"登录\"按钮点击时"),
    firstlogin_guanbi_click("firstlogin_guanbi_click", "新人红包首次登录弹窗\"关闭\"按钮点击时"),
    shouyezhujiemian_tixian_click("shouyezhujiemian_tixian_click", "首页主界面\"提现\"按钮点击时"),
    shouyezhujiemian_chaihongbao_click("shouyezhujiemian_chaihongbao_click", "首页主界面\"拆红包\"按钮点击时"),
    shouyezhujiemian_set_click("shouyezhujiemian_set_click", "首页主界面\"设置\"按钮点击时"),
    shouyezhujiemian_qipao_1_click("shouyezhujiemian_qipao_1_click", "首页主界面\"气泡[1]\"按钮点击时"),
    shouyezhujiemian_qipao_2_click("shouyezhujiemian_qipao_2_click", "首页主界面\"气泡[2]\"按钮点击时"),
    shouyezhujiemian_qipao_3_click("shouyezhujiemian_qipao_3_click", "首页主界面\"气泡[3]\"按钮点击时"),
    shouyezhujiemian_qipao_4_click("shouyezhujiemian_qipao_4_click", "首页主界面\"气泡[4]\"按钮点击时"),
    shouyezhujiemian_qipao_5_click("shouyezhujiemian_qipao_5_click", "首页主界面\"气泡[5]\"按钮点击时"),
    shouyezhujiemian_xx1yes_click("shouyezhujiemian_xx1yes_click", "首页主界面\"选项1_正确答案\"按钮点击时"),
    shouyezhujiemian_xx1no_click("shouyezhujiemian_xx1no_click", "首页主界面\"选项1_错误答案\"按钮点击时"),
    shouyezhujiemian_xx2yes_click("shouyezhujiemian_xx2yes_click", "首页主界面\"选项2_正确答案\"按钮点击时"),
    shouyezhujiemian_xx2no_click("shouyezhujiemian_xx2no_click", "首页主界面\"选项2_错误答案\"按钮点击时"),
    shouyezhujiemian_lingquanzhongxin_click("shouyezhujiemian_lingquanzhongxin_click", "首页主界面\"领券中心\"按钮点击时"),
    shouyezhujiemian_meiriqiandao_click("shouyezhujiemian_meiriqiandao_click", "首页主界面\"每日签到\"按钮点击时"),
    shouyezhujiemian_hongbaozhuanpan_click("shouyezhujiemian_hongbaozhuanpan_click", "首页主界面\"红包转盘\"按钮点击时"),
    shouyezhujiemian_xingyunchoujiang_click("shouyezhujiemian_xingyunchoujiang_click", "首页主界面\"幸运抽奖\"按钮点击时"),
    tixianyemian_moneyicon_click("tixianyemian_moneyicon_click", "提现页面\"提现券介绍【?】\"icon按钮点击时"),
    tixianyemian_tixianjilu_click("tixianyemian_tixianjilu_click", "提现页面\"提现记录\"按钮点击时"),
    tixianyemian_xinrenhongbaotixian_click("tixianyemian_xinrenhongbaotixian_click", "提现页面\"新人红包提现\"按钮点击时"),
    tixianyemian_tixianlogin_click("tixianyemian_tixianlogin_click", "提现页面登录弹窗\"登录\"按钮点击时"),
    tixianyemian_jinbibuzu_click("tixianyemian_jinbibuzu_click", "提现页面余额不足弹窗\"余额不足去赚钱\"按钮点击时"),
    tixianyemian_tixianquanbuzu_click("tixianyemian_tixianquanbuzu_click", "提现页面提现券不足弹窗\"提现券不足去获取\"按钮点击时"),
    chaihongbaoyemian_hb1_click("chaihongbaoyemian_hb1_click", "拆红包弹窗\"第1个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb2_click("chaihongbaoyemian_hb2_click", "拆红包弹窗\"第2个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb3_click("chaihongbaoyemian_hb3_click", "拆红包弹窗\"第3个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb4_click("chaihongbaoyemian_hb4_click", "拆红包弹窗\"第4个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb5_click("chaihongbaoyemian_hb5_click", "拆红包弹窗\"第5个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb6_click("chaihongbaoyemian_hb6_click", "拆红包弹窗\"第6个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb7_click("chaihongbaoyemian_hb7_click", "拆红包弹窗\"第7个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb8_click("chaihongbaoyemian_hb8_click", "拆红包弹窗\"第8个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb9_click("chaihongbaoyemian_hb9_click", "拆红包弹窗\"第9个红包拆开\"按钮点击"),
    chaihongbaoyemian_hb10_click("chaihongbaoyemian_hb10_click", "拆红包弹窗\"第10个红包拆开\"按钮点击"),
    chaihongbaotanchaung_lingqu_click("chaihongbaotanchaung_lingqu_click", "拆红包弹窗页面的 \"红包弹窗\"\"领取\"按钮点击时"),
    chaihongbaotanchaung_guanbi_click("chaihongbaotanchaung_guanbi_click", "拆红包弹窗页面的 \"红包弹窗\"\"关闭\"按钮点击时"),
    set_setlogin_click("set_setlogin_click", "设置弹窗页面\"登录\"按钮点击"),
    set_setyinyue_click("set_setyinyue_click", "设置弹窗页面\"音乐开关\"按钮点击"),
    set_setyinxiao_click("set_setyinxiao_click", "设置弹窗页面\"音效开关\"按钮点击"),
    qipaohongbao_lingqu_click("qipaohongbao_lingqu_click", "气泡红包弹窗\"领取\"按钮点击时"),
    qipaohongbao_guanbi_click("qipaohongbao_guanbi_click", "气泡红包弹窗\"关闭\"按钮点击时"),
    shibaitanchuang_fuhuo_click("shibaitanchuang_fuhuo_click", "通关失败弹窗\"复活继续\"按钮点击时"),
    shibaitanchuang_next_click("shibaitanchuang_next_click", "通关失败弹窗\"下一题\"按钮点击时"),
    tongguantanchuanghb_lingqu_click("tongguantanchuanghb_lingqu_click", "通关成功红包弹窗\"领取\"按钮点击时"),
    tongguantanchuanghb_guanbi_click("tongguantanchuanghb_guanbi_click", "通关成功红包弹窗\"关闭\"按钮点击时"),
    lingquancentertc_10mtake_click("lingquancentertc_10mtake_click", "领券中心弹窗\"每答对10道题_领取\"按钮点击"),
    lingquancentertc_5luckytakez_click("lingquancentertc_5luckytakez_click", "领券中心弹窗\"转5次幸运转盘_领取\"按钮点击"),
    lingquancentertc_3luckytakec_click("lingquancentertc_3luckytakec_click", "领券中心弹窗\"抽3次幸运抽奖_领取\"按钮点击"),
    lingquancentertc_10tvtake_click("lingquancentertc_10tvtake_click", "领券中心弹窗\"每日观看10次视频_领取\"按钮点击"),
    lingquancentertc_3qipaotake_click("lingquancentertc_3qipaotake_click", "领券中心弹窗\"领取3次气泡红包_领取\"按钮点击"),
    lingquancentertc_m100take1ci_click("lingquancentertc_m100take1ci_click", "领券中心弹窗\"每通过100关奖励_领取\"按钮点击"),
    lingquancentertc_m20tvtake1ci_click("lingquancentertc_m20tvtake1ci_click", "领券中心弹窗\"每观看20视频奖励_领取\"按钮点击"),
    renwuhongbao_10mtakehblq_click("renwuhongbao_10mtakehblq_click", "每答对10道题的任务红包弹窗\"领取\"按钮点击"),
    renwuhongbao_10mtakehbgb_click("renwuhongbao_10mtakehbgb_click", "每答对10道题的任务红包弹窗\"关闭\"按钮点击"),
    renwuhongbao_5luckytakezlq_click("renwuhongbao_5luckytakezlq_click", "转5次红包转盘的任务红包弹窗\"领取\"按钮点击"),
    renwuhongbao_5luckytakezgb_click("renwuhongbao_5luckytakezgb_click", "转5次红包转盘的任务红包弹窗\"关闭\"按钮点击"),
    renwuhongbao_3luckytakeclq_click("renwuhongbao_3luckytakeclq_click", "抽3次幸运抽奖的任务红包弹窗\"领取\"按钮点击"),
    renwuhongbao_3luckytakecgb_click("renwuhongbao_3luckytakecgb_click", "抽3次幸运抽奖的任务红包弹窗\"关闭\"按钮点击"),
    renwuhongbao_10tvtakelq_click("renwuhongbao_10tvtakelq_click", "每日观看10次视频的任务红包弹窗\"领取\"按钮点击"),
    renwuhongbao_10tvtakegb_click("renwuhongbao_10tvtakegb_click", "每日观看10次视频的任务红包弹窗\"关闭\"按钮点击"),
    renwuhongbao_3qipaotakelq_click("renwuhongbao_3qipaotakelq_click", "领取3次气泡红包的任务红包弹窗\"领取\"按钮点击"),
    renwuhongbao_3qipaotakegb_click("renwuhongbao_3qipaotakegb_click", "领取3次气泡红包的任务红包弹窗\"关闭\"按钮点击"),
    renwuhongbao_m100take1cilq_click("renwuhongbao_m100take1cilq_click", "每通过100关奖励的任务红包弹窗\"领取\"按钮点击"),
    renwuhongbao_m100take1cigb_click("renwuhongbao_m100take1cigb_click", "每通过100关奖励的任务红包弹窗\"关闭\"按钮点击"),
    renwuhongbao_m20tvtake1cilq_click("renwuhongbao_m20tvtake1cilq_click", "每观看20视频奖励的任务红包弹窗\"领取\"按钮点击"),
    renwuhongbao_m20tvtake1cigb_click("renwuhongbao_m20tvtake1cigb_click", "每观看20视频奖励的任务红包弹窗\"关闭\"按钮点击"),
    meiriqiandaotanchuang_alldayqiandao_click("meiriqiandaotanchuang_alldayqiandao_click", "每日签到弹窗\"签到\"按钮点击时(总点击次数)"),
    meiriqiandaotanchuang_alldaybuqian_click("meiriqiandaotanchuang_alldaybuqian_click", "每日签到弹窗\"补签\"按钮点击时(总点击次数)"),
    qiandaohongbao_alldayqiandaotake_click("qiandaohongbao_alldayqiandaotake_click", "签到红包弹窗\"领取\"按钮点击时(总点击领取次数)"),
    buqianhongbao_alldayqiandaotake_click("buqianhongbao_alldayqiandaotake_click", "补签红包弹窗\"领取\"按钮点击时(总点击领取次数)"),
    hongbaozhuanpan_startgame_click("hongbaozhuanpan_startgame_click", "红包转盘弹窗\"开启转盘\"按钮点击"),
    xingyunchoujiang_startgame_click("xingyunchoujiang_startgame_click", "幸运抽奖弹窗\"开始抽奖\"按钮点击"),
    tuichuwanliu_tuichu_click("tuichuwanliu_tuichu_click", "退出挽留弹窗\"直接退出\"按钮点击"),
    tuichuwanliu_zaiwanhui_click("tuichuwanliu_zaiwanhui_click", "退出挽留弹窗\"再玩会\"按钮点击"),
    chaihongbaoyemian_autochai_click("chaihongbaoyemian_autochai_click", "拆红包弹窗\"自动拆红包\"按钮点击"),
    shouyezhujiemian_bianxianmaohudong1_click("shouyezhujiemian_bianxianmaohudong1_click", "首页主界面\"互动广告1-变现猫\"按钮点击时"),
    shouyezhujiemian_h5huodong1xianshi_click("shouyezhujiemian_h5huodong1xianshi_click", "首页主界面\"H5活动1-限时福利\"按钮点击时"),
    jqdoubletanchuang_guanbi_click("jqdoubletanchuang_guanbi_click", "奖励提现券翻倍弹窗\"关闭\"按钮点击"),
    jqdoubletanchuang_fanbei_click("jqdoubletanchuang_fanbei_click", "奖励提现券翻倍弹窗\"奖励翻倍\"按钮点击"),
    jbdoubletanchuang_guanbi_click("jbdoubletanchuang_guanbi_click", "奖励红包币翻倍弹窗\"关闭\"按钮点击"),
    jbdoubletanchuang_fanbei_click("jbdoubletanchuang_fanbei_click", "奖励红包币翻倍弹窗\"奖励翻倍\"按钮点击"),
    h51xianshihuodong_fanhui_click("h51xianshihuodong_fanhui_click", "h5-1限时活动页面\"返回\"按钮点击"),



    weixin_login_start("weixin_login_start", "点击“微信登录开始"),
    weixin_login_failed("weixin_login_failed", "点击“微信登录失败"),
    weixin_login_cancel("weixin_login_cancel", "点击“微信登录取消"),
    weixin_login_success("weixin_login_success", "点击“微信登录成功"),



    jilivideo_toasttishi_click("jilivideo_toasttishi_click","激励视频播放页面\"toast提示语\"点击时"),
    yindaojihuo_fanhui_click("yindaojihuo_fanhui_click","引导激活福利页面\"返回\"按钮点击时"),
    yindaojihuo_qianwang_click("yindaojihuo_qianwang_click","引导激活福利页面\"前往\"按钮点击时"),
    yindaojihuoset_guanbi_click("yindaojihuoset_guanbi_click","引导激活福利的安装弹窗页面\"关闭\"按钮点击时"),
    yindaojihuoset_setup_click("yindaojihuoset_setup_click","引导激活福利的安装弹窗页面\"安装\"按钮点击时"),
    yindaojihuoopen_guanbi_click("yindaojihuoopen_guanbi_click","引导激活福利的唤起弹窗页面\"关闭\"按钮点击时"),
    yindaojihuoopen_openit_click("yindaojihuoopen_openit_click","引导激活福利的唤起弹窗页面\"体验\"按钮点击时"),
    yindaojihuojl1_guanbi_click("yindaojihuojl1_guanbi_click","引导激活福利的第一个奖励弹窗页面\"关闭\"按钮点击时"),
    yindaojihuojl1_openit_click("yindaojihuojl1_openit_click","引导激活福利的第一个奖励弹窗页面\"体验\"按钮点击时"),
    shouyezhujiemian_chuochuole_click("shouyezhujiemian_chuochuole_click","首页主界面\"戳戳乐\"按钮点击时"),
    shouyezhujiemian_yindaojihuo_click("shouyezhujiemian_yindaojihuo_click","首页主界面\"引导激活活动入口\"按钮点击时"),
    shouyezhujiemian_yindaojihuotanchuang_qukan_click("shouyezhujiemian_yindaojihuotanchuang_qukan_click","首页主界面\"引导激活入口弹窗[去看看]\"按钮点击"),
    shouyezhujiemian_yindaojihuotanchuang_guanbi_click("shouyezhujiemian_yindaojihuotanchuang_guanbi_click","首页主界面\"引导激活入口弹窗[关闭]\"按钮点击"),
    shouyezhujiemian_fenxiangzhuan_click("shouyezhujiemian_fenxiangzhuan_click","首页主界面\"分享赚入口\"按钮点击时"),
    /**
     * This label begins with a tab character. Labels are stored exactly as written, so
     * getEventName returns the tab as well.
     */
    shouyezhujiemian_xinrenrenwu_click("shouyezhujiemian_xinrenrenwu_click","\t首页主界面\"新人红包任务入口\"按钮点击时"),

    xiaoxituisongtanchuang_opennow_click("xiaoxituisongtanchuang_opennow_click","消息推送通知弹窗\"立即开启\"按钮点击时"),
    xiaoxituisongtanchuang_aftersay_click("xiaoxituisongtanchuang_aftersay_click","消息推送通知弹窗\"以后再说\"按钮点击时"),
    yindaodi1budati_xiayiti_click("yindaodi1budati_xiayiti_click","引导第1步答题页面\"下一题\"按钮点击时"),
    yindaodi2buhongbao_lingqu_click("yindaodi2buhongbao_lingqu_click","引导第2步答题页面\"领取\"按钮点击时"),
    yindaodi3butixian_xiayiti_click("yindaodi3butixian_xiayiti_click","引导第3步提现页面\"提现入口\"按钮点击时"),
    yindaodi4butixianlingqu_xiayiti_click("yindaodi4butixianlingqu_xiayiti_click","引导第4步提现页面\"提现领取\"按钮点击时"),
    tixiantongzhitc_lijikaiqi_click("tixiantongzhitc_lijikaiqi_click","提现通知权限弹窗页面\"立即开启\"按钮点击时"),
    tixiantongzhitc_yihouzaishuo_click("tixiantongzhitc_yihouzaishuo_click","提现通知权限弹窗页面\"以后再说\"按钮点击时"),
    startweixin_click("startweixin_click", "微信登录点击"),
    startuseragreerment_click("startuseragreerment_click", "用户协议点击"),
    shouyebanner_click("shouyebanner_click", "首页顶部banner点击"),
    shouyefg_click("shouyefg_click", "家族群点击"),
    shouyecg_click("shouyecg_click", "同城群点击"),
    shouyeinf_click("shouyeinf_click", "系统消息点击"),
    shouyeads_click("shouyeads_click", "底部广告点击"),
    shouyewmicon_click("shouyewmicon_click", "顶部提现icon点击"),
    shouyeicon_click("shouyeicon_click", "底导首页icon点击"),
    shouyegameicon_click("shouyegameicon_click", "底导闯关icon点击"),
    shouyemineicon_click("shouyemineicon_click", "底导我的icon点击"),
    cjtab_click("cjtab_click", "底导转盘icon点击"),
    familygrogame("familygrogame", "主线任务展示"),
    familygrogame_click("familygrogame_click", "任务点击"),
    familygrored("familygrored", "家族群红包展示"),
    familygrored_click("familygrored_click", "家族群红包点击"),
    familygrowmicon_click("familygrowmicon_click", "家族群提现点击"),
    familygro_redwindow_click("familygro_redwindow_click", "红包弹窗点击"),
    familygro_redbonesback_click("familygro_redbonesback_click", "家族群激励返回点击"),
    familygro_redbonesexp_click("familygro_redbonesexp_click", "增加红包金额按钮"),
    citygro_click("citygro_click", "同城群提现点击"),
    citygrored("citygrored", "同城群红包展示"),
    citygrored_click("citygrored_click", "同城红包群点击"),
    citygroInputbox_click("citygroInputbox_click", "输入框点击"),
    citygroent_click("citygroent_click", "发送按钮点击"),
    /**
     * Labels repeat across constants: this line and the next two share one label, and so do the
     * continue buttons further down on four lines. The label therefore cannot tell these events
     * apart, but the code differs for each of them.
     */
    citygro_redwindow_click("citygro_redwindow_click", "弹窗打开点击"),
    gamegroredwindow_click("gamegroredwindow_click", "弹窗打开点击"),
    videoredwindow_click("videoredwindow_click", "弹窗打开点击"),
    citygro_redbonesback_click("citygro_redbonesback_click", "同城群激励返回点击"),
    citygro_redbonesexp_click("citygro_redbonesexp_click", "增加红包金额按钮"),
    minecance_click("minecance_click", "注销入口点击"),
    minewallet_click("minewallet_click", "钱包入口点击"),
    mineexp_click("mineexp_click", "人气入口点击"),
    mineyinsixieyi_click("mineyinsixieyi_click", "隐私协议入口点击"),
    mineyonghuxieyi_click("mineyonghuxieyi_click", "用户协议入口点击"),
    rankingrules_click("rankingrules_click", "规则icon点击"),
    rankingshangqi_click("rankingshangqi_click", "上期排名icon点击"),
    rankingbonus_click("rankingbonus_click", "奖金icon点击"),
    rankingstart_click("rankingstart_click", "开始闯关点击"),
    rankingrewardrmbicon_click("rankingrewardrmbicon_click", "点击继续iocn"),
    rankingrewardcoinicon_click("rankingrewardcoinicon_click", "点击继续iocn"),
    gameback_click("gameback_click", "返回按钮点击"),
    gamelevel_show("gamelevel_show", "通关关数展示"),
    gamebackwindowjixu_click("gamebackwindowjixu_click", "继续比赛按钮点击"),
    gamebackwindowfangqi_click("gamebackwindowfangqi_click", "放弃本局按钮点击"),
    gameerrorwindowjixu_click("gameerrorwindowjixu_click", "继续比赛按钮点击"),
    gameerrorwindowclosd_click("gameerrorwindowclosd_click", "弹窗关闭"),
    gameoverwindowjixu_click("gameoverwindowjixu_click", "继续比赛按钮点击"),
    gameoverwindowclosd_click("gameoverwindowclosd_click", "弹窗关闭"),
    familygamewindowjixu_click("familygamewindowjixu_click", "继续比赛按钮点击"),
    familygamewindowclosd_click("familygamewindowclosd_click", "弹窗关闭"),
    potguide_click("potguide_click", "点击引导"),
    pot_click("pot_click", "点击存钱罐"),
    potdetrules_click("potdetrules_click", "规则按钮点击"),
    potrewardjixu_click("potrewardjixu_click", "继续拆红包按钮点击"),
    pottixingicon_click("pottixingicon_click", "弹窗关闭"),


    gendermen_click("gendermen_click", "选择男"),
    genderwomen_click("genderwomen_click", "选择女"),
    genderpass_click("genderpass_click", "点击暂时跳过"),
    minegender_click("minegender_click", "修改个人信息点击"),
    mineopensound_click("mineopensound_click", "打开音效"),
    mineclosedsound_click("mineclosedsound_click", "关闭音效"),
    videokuai_click("videokuai_click", "视频点击"),
    videoenter_click("videoenter_click", "内容输入"),
    gamegroyouxikuai_click("gamegroyouxikuai_click", "游戏点击"),
    videorewadsclosed_click("videorewadsclosed_click", "点击关闭"),
    /**
     * This label and the ones below it up to the last real event begin with a space, which is kept
     * in what getEventName returns.
     */
    shouyevideo_click("shouyevideo_click", " 视频群点击"),
    shouyegamegro_click("shouyegamegro_click", " 游戏群点击"),
    shouyeinvitation_click("shouyeinvitation_click", " 邀请点击"),
    rankinginvitation_click("rankinginvitation_click", " 邀请好友点击"),
    rankingplaywindowbutton_click("rankingplaywindowbutton_click", " 已参与弹窗按钮点击"),
    rankingnoplaywindowbutton_click("rankingnoplaywindowbutton_click", " 未闯关弹窗按钮点击"),
    rankingrewardwindowbutton_click("rankingrewardwindowbutton_click", " 领取奖励弹窗按钮展示"),
    /**
     * This is the last constant, and both its code and label are empty strings. setEventCode and
     * setEventName can give it values, and those values then stay on the shared constant.
     */
    empty("",""),
    ;
    /**
     * Runs once for each constant when the enum class is initialised. Enum constructors are
     * implicitly private, so after that the setters below are the only way to change a constant's
     * code or label.
     */
    NormalStatisticsEvent(String eventCode,String eventName){
        this.eventCode = eventCode;
        this.eventName = eventName;
    }
    /**
     * Not final, so setEventCode can replace it. valueOf and name() use the constant's identifier
     * and never this field, so changing the code does not change how the constant is looked up.
     */
    private String eventCode;
    /**
     * Null from class initialisation until the first setExtension or putExtension, and null again
     * after each takeExtension.
     */
    private JSONObject extension;
    private String eventName;

    /**
     * There is no null check here, unlike setExtension(JSONObject), so a null code is stored and
     * later returned by getEventCode. The method returns this so the call can chain into the
     * report.
     */
    public NormalStatisticsEvent setEventCode(String eventCode) {
        this.eventCode = eventCode;
        return this;
    }

    /**
     * Like setEventCode, this stores any value, null included. Since labels repeat across
     * constants, changing one label does not make it unique.
     */
    public NormalStatisticsEvent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public String getEventCode(){
        return eventCode;
    }

    /**
     * This may return null if no extension was set since the last report. Callers must check for
     * null before reading keys.
     */
    public JSONObject getExtension() {
        // Returns the current reference without clearing it, unlike takeExtension. A read here
        // leaves the same fields in place for the next report.
        return extension;
    }

    public String getEventName() {
        return eventName;
    }



    /**
     * 自定义扩展字段(如果为null则不覆盖)
     * @param extension
     */
    public synchronized NormalStatisticsEvent setExtension(JSONObject extension){
        // A null argument leaves any current extension in place, so this overload cannot clear it;
        // in the code shown only takeExtension does. A bare null literal will not compile as an
        // argument, because it matches both overloads; it must be cast to one type.
        if(extension != null){
            // The object is kept by reference, not copied. Later changes the caller makes to it,
            // and putExtension calls on this constant, write into that same object.
            this.extension = extension;
        }
        return this;
    }

    /**
     * 自定义扩展字段数组(按 key, value 成对排列, 缺少的 value 记为空串)
     * @param keyValues
     */
    public synchronized NormalStatisticsEvent setExtension(String... keyValues){
        // A null array, or a call with no arguments (length 0), changes nothing, so an earlier
        // extension is still sent.
        if(keyValues != null && keyValues.length > 0){
            // Builds a new object that replaces the old one instead of merging into it. For
            // example, after putExtension("a","1"), calling setExtension("b","2") leaves only b.
            JSONObject extension = new JSONObject();
            // Steps two at a time, so even indices are keys and odd indices are their values.
            // Trace for ("a","1","b"): at i=0 it puts a→"1"; at i=2, 3 is not less than 3, so it
            // puts b→"". The result is {"a":"1","b":""}.
            for (int i = 0; i < keyValues.length; i += 2) {
                try {
                    // A repeated key overwrites the earlier one: ("k","1","k","2") yields
                    // {"k":"2"}. In org.json, putting a null value removes the mapping, so a pair
                    // whose value is null leaves that key absent.
                    extension.put(keyValues[i],i+1 < keyValues.length ? keyValues[i + 1] : "");
                } catch (JSONException e) {
                    // A failed pair is only logged. The loop goes on, so the remaining pairs are
                    // still added and the partly built object still replaces the old one.
                    e.printStackTrace();
                }
            }
            // Assigned only after every pair is processed and while holding the lock, so
            // takeExtension sees either the old object or the fully built new one, never a
            // half-filled one.
            this.extension = extension;
        }
        // Returns this whether or not anything changed, so chaining works even when the argument
        // was empty.
        return this;
    }

    /**
     * 自定义扩展字段
     * @param key
     * @param value
     */
    public synchronized NormalStatisticsEvent putExtension(String key, String value){
        // After a takeExtension, the first put starts a new object here, so fields from the report
        // just sent do not come back.
        if(this.extension == null){
            this.extension = new JSONObject();
        }
        // If setExtension(JSONObject) stored a caller's object, this put writes into that
        // caller-owned object as well. A repeated key replaces its value: putExtension("a","1")
        // then putExtension("a","2") gives {"a":"2"}.
        try {
            // This adds to or overwrites a key in the existing object, so keys from earlier calls
            // since the last report are still sent. To start from nothing, call setExtension with
            // a fresh object first.
            this.extension.put(key, value);
        } catch (JSONException e) {
            // A failed put is logged and skipped. The rest of the extension is unchanged and the
            // constant is still returned for chaining.
            e.printStackTrace();
        }
        // Always returns this, so several putExtension calls can chain before the report call.
        return this;
    }

    /**
     * The extension for the report being sent. The constant holds none afterwards, so its keys
     * do not reach a later report.
     */
    synchronized JSONObject takeExtension() {
        // Package-private, so only code in this package can take the extension. Reading and
        // clearing happen in one step under the same monitor as the set and put methods.
        JSONObject extension = this.extension;
        // Because of the shared lock, a putExtension running at the same time lands either wholly
        // before this step, going out with this report, or wholly after it, starting a new object
        // for the next report.
        this.extension = null;
        // Returns null when nothing was set since the last take. The returned object is no longer
        // held by this constant, though a caller that passed it to setExtension may still hold it.
        return extension;
    }
}
