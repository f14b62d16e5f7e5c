/*
 * Pairs a joined count, kept as text, with a list of UnionInfo; nothing keeps the count equal to
 * the list's size, so the two can disagree.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenroto.shejiaoxuanshang.model.UnionInfo;

import java.util.List;

public class IndexAddUnionInfo {
    private String joinNum;
    private List<UnionInfo> joinUnionlist;

    public String getJoinNum() {
        return joinNum;
    }

    public List<UnionInfo> getJoinUnionlist() {
        return joinUnionlist;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public void setJoinUnionlist(List<UnionInfo> joinUnionlist) {
        this.joinUnionlist = joinUnionlist;
    }
}
