package com.quatatec.earnsdk.config;

/**
 * Build and app-variant settings. Set the hosts before HttpApi is loaded (it reads them once).
 */
public class AppConfig {
    /** Product variant: 1 idiom, 3 song guess, 4 and 5 red packet. This build is 4. */
    public static int sAppName = 4;
    /** API base URL, ending with '/'. */
    public static String sBaseApiHost = "http://127.0.0.1:18080/";
    /** WebSocket URL prefix; the user id is appended. */
    public static String sSocketHost = "ws://127.0.0.1:18081/ws/";
    /** Vendor ids: plain placeholders for the stand-ins. */
    public static String WEIXIN_ID = "wx0000000000000000";
    public static String YUYUE_CID = "yuyue-cid";
    public static String YUYUE_KEY = "yuyue-key";
}
