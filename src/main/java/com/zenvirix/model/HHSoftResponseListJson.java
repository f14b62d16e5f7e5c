/*
 * Generic API answer with a status code, a message and a list of results.
 */
package com.zenvirix.model;

import java.util.List;

/**
 * 接口返回的 JSON：result 为对象列表。
 */
public class HHSoftResponseListJson<T> {
    public int code;
    public String msg;
    public List<T> result;
}
