package com.quatatec.earnsdk.config;

/**
 * H5 page URLs, served under "h5/" of the API host.
 */
public class CommConstants {
    public static final String H5_HOST = AppConfig.sBaseApiHost + "h5/";

    public static final String WALLET_URL = H5_HOST + "wallet.html";
    public static final String TASK_LIST_URL = H5_HOST + "task_list.html";
    public static final String YAO_JIANG_URL = H5_HOST + "yao_jiang.html";
    public static final String YAO_JIANG_URL_WHITE = H5_HOST + "yao_jiang_white.html";
    public static final String CHUO_URL = H5_HOST + "chuo.html";
    public static final String CHUO_URL_WHITE = H5_HOST + "chuo_white.html";
    public static final String POPULARITY_URL = H5_HOST + "popularity.html";
    public static final String QIANGUAN_URL = H5_HOST + "qianguan.html";
    /** User agreement, privacy policy, and the agreement of the WeChat login page. */
    public static final String PROTOCOL_URL1 = H5_HOST + "protocol1.html";
    public static final String PROTOCOL_URL2 = H5_HOST + "protocol2.html";
    public static final String PROTOCOL_URL3 = H5_HOST + "protocol3.html";
}
