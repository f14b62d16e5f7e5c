/*
 * Wraps a list of DynamicInfo items together with two counts, each held separately as a string.
 */
package com.zenroto.shejiaoxuanshang.model;

import java.util.List;

public class UnionDynamicInfo {
    private List<DynamicInfo> dynamicList;
    /**
     * Set on its own and never derived from dynamicList, so it need not equal the list's size.
     */
    private String dynamicNum;
    private String unionMemberNum;

    public List<DynamicInfo> getDynamicList() {
        return dynamicList;
    }

    public String getDynamicNum() {
        return dynamicNum;
    }

    public String getUnionMemberNum() {
        return unionMemberNum;
    }

    public void setDynamicList(List<DynamicInfo> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public void setDynamicNum(String dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public void setUnionMemberNum(String unionMemberNum) {
        this.unionMemberNum = unionMemberNum;
    }
}
