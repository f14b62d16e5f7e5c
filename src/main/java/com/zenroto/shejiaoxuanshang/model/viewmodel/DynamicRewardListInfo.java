/*
 * One entry of a reward list: time, amount, avatar, nickname and user id, all stored as strings
 * exactly as set and returned unchanged.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class DynamicRewardListInfo {
    private String addTime;
    /**
     * The amount is text, so summing entries needs parsing first; no number format is enforced
     * here, and null stays null.
     */
    private String changeAmount;

    private String headImg;
    private String nickName;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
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

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
