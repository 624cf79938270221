package com.quatatec.commoncore.http.callback;

import com.quatatec.commoncore.http.exception.ApiException;

/**
 * HTTP result callback; the type argument T tells HttpHelper what to turn the "data" field into.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(ApiException e, String code, String msg);
}
