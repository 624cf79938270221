// Stand-in for the task-wall SDK's result callback (not available here).
package com.mdad.sdk.mduisdk;

public interface CommonCallBack {

    void onSuccess(String successMsg);

    void onFailure(String errMsg);
}
