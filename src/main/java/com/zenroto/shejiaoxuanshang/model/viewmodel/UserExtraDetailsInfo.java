/*
 * One balance-change record: its id, the user, time, title, description, amount, the balance and
 * an income flag, all stored as strings. Nothing here computes userBalance from changeAmount, so
 * the two are kept exactly as set.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class UserExtraDetailsInfo {
    private String addTime;
    private String changeAmount;
    private String changeDesc;
    private String changeTitle;
    /**
     * isIncome is a string flag held apart from changeAmount; this class derives neither from the
     * other, so an amount and its flag can disagree.
     */
    private String isIncome;
    private String recordID;
    private String userBalance;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public String getChangeTitle() {
        return changeTitle;
    }

    public String getIsIncome() {
        return isIncome;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public void setChangeTitle(String changeTitle) {
        this.changeTitle = changeTitle;
    }

    public void setIsIncome(String isIncome) {
        this.isIncome = isIncome;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
