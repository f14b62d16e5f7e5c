/*
 * Read-only pair of the service rate, kept as percent text, and the id of its setting record.
 */
package com.zenroto.shejiaoxuanshang.model;

// 开通会员页的服务费率
public class OpenMemberRateInfo {
    private String serveRate;//费率（百分数）
    private String setUpID;//设置id

    public String getServeRate() {
        return serveRate;
    }

    public String getSetUpID() {
        return setUpID;
    }
}
