/*
 * Pairs a list of reward entries with a total kept as text; the setter keeps the list reference it
 * is given, so later changes to that list show through the getter.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import java.util.List;

public class DynamicRewardInfo {
    private List<DynamicRewardListInfo> headImglist;
    private String totalrewards;

    public List<DynamicRewardListInfo> getHeadImglist() {
        return headImglist;
    }

    public String getTotalrewards() {
        return totalrewards;
    }

    public void setHeadImglist(List<DynamicRewardListInfo> headImglist) {
        this.headImglist = headImglist;
    }

    public void setTotalrewards(String totalrewards) {
        this.totalrewards = totalrewards;
    }
}
