/*
 * Holds one trade record: its ids, time, channel, type and volume, all as strings, with getters
 * and setters that only assign. Unlike the task classes, it does not implement Serializable.
 */
package com.zenroto.shejiaoxuanshang.model;

public class TradeInfo {
    private String addTime;
    /**
     * Same field name as the one in TaskInfo; linking a trade to a task is done by value outside
     * this class.
     */
    private String orderSN;
    private String tradeID;
    private String tradeSN;
    private String tradeSource;//交易渠道
    private String tradeType;//交易类型
    /**
     * Text, so any totals need parsing first.
     */
    private String tradeVolume;

    public String getAddTime() {
        return addTime;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getTradeID() {
        return tradeID;
    }

    public String getTradeSN() {
        return tradeSN;
    }

    public String getTradeSource() {
        return tradeSource;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTradeVolume() {
        return tradeVolume;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    public void setTradeSN(String tradeSN) {
        this.tradeSN = tradeSN;
    }

    public void setTradeSource(String tradeSource) {
        this.tradeSource = tradeSource;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setTradeVolume(String tradeVolume) {
        this.tradeVolume = tradeVolume;
    }
}
