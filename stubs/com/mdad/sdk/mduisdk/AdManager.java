// Stand-in for the task-wall ("appointment task") SDK (not available here): keeps its init data; the task wall
// itself can't be had, so opening it only shows a notice.
package com.mdad.sdk.mduisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class AdManager {

    private static AdManager sInstance;
    private String mWeChatAppId;
    private String mUserId;
    private boolean mInited;

    public static synchronized AdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public void init(Context context, String cid, String userId, String key, String deviceId, CommonCallBack callBack) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(key) || TextUtils.isEmpty(userId)) {
            mInited = false;
            callBack.onFailure("cid, key and user id are required");
            return;
        }
        mUserId = userId;
        mInited = true;
        Log.i("AdManager", "init cid=" + cid + " user=" + userId + " device=" + deviceId);
        callBack.onSuccess("init success");
    }

    public void setWeChatAppId(String appId) {
        mWeChatAppId = appId;
    }

    public void openYyzTask(Activity activity) {
        Log.i("AdManager", "openYyzTask user=" + mUserId + " wx=" + mWeChatAppId);
        Toast.makeText(activity, mInited ? "预约任务暂不可用" : "预约任务未初始化", Toast.LENGTH_SHORT).show();
    }
}
