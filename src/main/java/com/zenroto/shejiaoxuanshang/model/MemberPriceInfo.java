/*
 * Read-only record of one membership price option: validity days, type, original and current
 * price, and task quota. All are kept as strings, so callers must parse them before comparing or
 * summing amounts.
 */
package com.zenroto.shejiaoxuanshang.model;

// 会员价格
public class MemberPriceInfo {
    private String effectiveTime;//有效天数
    private String memberPriceID;//会员价格id
    private String memberType;//会员类型
    private String originalPrice;//原价
    private String presentPrice;//现价
    private String taskNumber;//可发任务数，-1 不限

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getMemberPriceID() {
        return memberPriceID;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public String getTaskNumber() {
        return taskNumber;
    }
}
