/*
 * Carries withdrawal-related values for a user as a flat bean of twelve string fields, with
 * matching getters and setters that store and return values unchanged. Amounts and flags such as
 * isMember and isBoundAlipay are kept as text, so callers must parse or compare them as strings
 * themselves. A field left unset reads back as null.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class UserWithdrawaleInfo {

    private String aboveAmount;
    private String isBoundAlipay;
    private String isMember;
    private String memberAmount;
    /**
     * minamount and miniAmount are two independent fields with separate accessors; writing one
     * never changes the other, so callers must read the one their data source fills.
     */
    private String minamount;
    private String miniAmount;
    /**
     * moneyAmount, like every amount here, is a string, so comparing it with minamount or
     * miniAmount as text would order "9" after "10"; convert to a number first.
     */
    private String moneyAmount;
    private String recharge;
    private String reward;
    private String setting;
    private String tips;
    private String wxOpenID;

    public String getAboveAmount() {
        return aboveAmount;
    }

    public String getIsBoundAlipay() {
        return isBoundAlipay;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getMemberAmount() {
        return memberAmount;
    }

    public String getMinamount() {
        return minamount;
    }

    public String getMiniAmount() {
        return miniAmount;
    }

    public String getMoneyAmount() {
        return moneyAmount;
    }

    public String getRecharge() {
        return recharge;
    }

    public String getReward() {
        return reward;
    }

    public String getSetting() {
        return setting;
    }

    public String getTips() {
        return tips;
    }

    public String getWxOpenID() {
        return wxOpenID;
    }

    public void setAboveAmount(String aboveAmount) {
        this.aboveAmount = aboveAmount;
    }

    public void setIsBoundAlipay(String isBoundAlipay) {
        this.isBoundAlipay = isBoundAlipay;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public void setMemberAmount(String memberAmount) {
        this.memberAmount = memberAmount;
    }

    public void setMinamount(String minamount) {
        this.minamount = minamount;
    }

    public void setMiniAmount(String miniAmount) {
        this.miniAmount = miniAmount;
    }

    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setWxOpenID(String wxOpenID) {
        this.wxOpenID = wxOpenID;
    }
}
