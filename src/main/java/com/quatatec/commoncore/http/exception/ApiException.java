/*
 * Checked exception that carries a string error code alongside its message, read back through
 * getCode.
 */
package com.quatatec.commoncore.http.exception;

public class ApiException extends Exception {
    private final String mCode;

    public ApiException(String code, String msg) {
        super(msg);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
