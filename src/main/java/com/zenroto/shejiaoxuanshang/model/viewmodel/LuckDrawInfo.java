/*
 * Holds one draw's figures and a user's profile fields as strings, plus a list of UserInfo. Every
 * field is set and read on its own with no checks, so a newly built instance returns null from
 * each getter until it is filled.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.List;

public class LuckDrawInfo {
    private String headImg;
    /**
     * Jackpot and the draw number are text; any arithmetic on them needs parsing outside this
     * class.
     */
    private String jackpot;
    private String lotteryDrawNumber;
    private String luckDrawContent;
    private String nickName;
    /**
     * Remaining time is also a plain string; its unit and format are whatever the code that fills
     * it supplies.
     */
    private String surplusTime;
    private String userID;
    /**
     * Stored by reference: the setter keeps the caller's list and makes no copy.
     */
    private List<UserInfo> userList;

    public String getHeadImg() {
        return headImg;
    }

    public String getJackpot() {
        return jackpot;
    }

    public String getLotteryDrawNumber() {
        return lotteryDrawNumber;
    }

    public String getLuckDrawContent() {
        return luckDrawContent;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public String getUserID() {
        return userID;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setJackpot(String jackpot) {
        this.jackpot = jackpot;
    }

    public void setLotteryDrawNumber(String lotteryDrawNumber) {
        this.lotteryDrawNumber = lotteryDrawNumber;
    }

    public void setLuckDrawContent(String luckDrawContent) {
        this.luckDrawContent = luckDrawContent;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }
}
