/*
 * Pairs an int code with an optional payload of type T; the code-only constructor leaves getData
 * returning null.
 */
package com.quatatec.commoncore.event;

/**
 * App-wide event: an int code plus optional data.
 */
public class EventMessage<T> {
    private int mCode;
    private T mData;

    public EventMessage(int code) {
        mCode = code;
    }

    public EventMessage(int code, T data) {
        mCode = code;
        mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }
}
