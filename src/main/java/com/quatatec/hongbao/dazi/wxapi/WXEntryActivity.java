/*
 * Empty subclass that takes all its behaviour from WXCallbackActivity.
 */
package com.quatatec.hongbao.dazi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
