/*
 * Generic single-method callback that hands one result of type T back to the caller.
 */
package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * 结果回调
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
