package com.zenvirix.hhsoftlibrarykit.model;

/**
 * 接口返回：code 100 成功，101 无数据，其他为错误信息 msg；
 * object 为解析后的数据，result 为 result 字段的原始文本。
 */
public class HHSoftBaseResponse<T> {
    public int code;
    public String msg;
    public T object;
    public String result;
}
