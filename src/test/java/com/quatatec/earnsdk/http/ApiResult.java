package com.quatatec.earnsdk.http;

import static org.junit.Assert.assertTrue;

import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.earnsdk.TestEnv;

/** Records what an HttpApi call hands its callback; await() runs the main looper until it has. */
public class ApiResult<T> extends ApiCallback<T> {
    public T data;
    public String code;
    public String msg;
    private volatile boolean mDone;

    @Override
    public void onSuccess(T data) {
        this.data = data;
        mDone = true;
    }

    @Override
    public void onFailure(ApiException e, String code, String msg) {
        this.code = code;
        this.msg = msg;
        mDone = true;
    }

    public ApiResult<T> await() {
        assertTrue("no answer", TestEnv.idleUntil(() -> mDone));
        return this;
    }
}
