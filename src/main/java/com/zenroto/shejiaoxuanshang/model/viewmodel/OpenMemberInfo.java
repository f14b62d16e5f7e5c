/*
 * Combines descriptive content and two flags, all strings, with a list of MemberPriceInfo and a
 * list of OpenMemberRateInfo. The two lists are independent: nothing ties an entry of one to an
 * entry of the other by index or by count.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenroto.shejiaoxuanshang.model.MemberPriceInfo;
import com.zenroto.shejiaoxuanshang.model.OpenMemberRateInfo;

import java.util.List;

public class OpenMemberInfo {
    private String content;
    /**
     * Both flags are strings rather than booleans, so tests on them are string comparisons and
     * null means never set.
     */
    private String isEffectiveMember;
    private String isEffectiveUnion;
    private List<MemberPriceInfo> memberPriceList;
    private List<OpenMemberRateInfo> rateSetUpList;

    public String getContent() {
        return content;
    }

    public String getIsEffectiveMember() {
        return isEffectiveMember;
    }

    public String getIsEffectiveUnion() {
        return isEffectiveUnion;
    }

    public List<MemberPriceInfo> getMemberPriceList() {
        return memberPriceList;
    }

    public List<OpenMemberRateInfo> getRateSetUpList() {
        return rateSetUpList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsEffectiveMember(String isEffectiveMember) {
        this.isEffectiveMember = isEffectiveMember;
    }

    public void setIsEffectiveUnion(String isEffectiveUnion) {
        this.isEffectiveUnion = isEffectiveUnion;
    }

    public void setMemberPriceList(List<MemberPriceInfo> memberPriceList) {
        this.memberPriceList = memberPriceList;
    }

    public void setRateSetUpList(List<OpenMemberRateInfo> rateSetUpList) {
        this.rateSetUpList = rateSetUpList;
    }
}
