/*
 * Holds two separate UnionMemberInfo lists, a member count and a user-type flag, all set
 * independently of one another.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenroto.shejiaoxuanshang.model.UnionMemberInfo;

import java.util.List;

public class UnionMemberGatherInfo {
    private String isUserType;
    /**
     * memberList and unionMemberList are distinct fields; setting one leaves the other untouched,
     * and each keeps the list reference it was given.
     */
    private List<UnionMemberInfo> memberList;
    private List<UnionMemberInfo> unionMemberList;
    /**
     * The count is a string set on its own, not computed from either list.
     */
    private String unionMemberNum;

    public String getIsUserType() {
        return isUserType;
    }

    public List<UnionMemberInfo> getMemberList() {
        return memberList;
    }

    public List<UnionMemberInfo> getUnionMemberList() {
        return unionMemberList;
    }

    public String getUnionMemberNum() {
        return unionMemberNum;
    }

    public void setIsUserType(String isUserType) {
        this.isUserType = isUserType;
    }

    public void setMemberList(List<UnionMemberInfo> memberList) {
        this.memberList = memberList;
    }

    public void setUnionMemberList(List<UnionMemberInfo> unionMemberList) {
        this.unionMemberList = unionMemberList;
    }

    public void setUnionMemberNum(String unionMemberNum) {
        this.unionMemberNum = unionMemberNum;
    }
}
