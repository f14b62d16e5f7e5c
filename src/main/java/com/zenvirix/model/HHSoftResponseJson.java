/*
 * Generic API answer with a status code, a message and a single result object.
 */
package com.zenvirix.model;

/**
 * 接口返回的 JSON：result 为单个对象。
 */
public class HHSoftResponseJson<T> {
    public int code;
    public String msg;
    public T result;
}
