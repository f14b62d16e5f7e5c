/*
 * Mutable holder for one per-user trophy entry, with a date number, a claimed flag and an add
 * time. Each accessor passes its String through unchanged.
 */
package com.zenroto.shejiaoxuanshang.model;

public class UserTrophyRecord {
    private String userTrophyRecordID;//记录id
    private String dateNumber;//日期编号
    /**
     * A String rather than a boolean, so it starts null and callers must compare it against agreed
     * text values.
     */
    private String isPrize;//是否领取
    private String addTime;//添加时间
    private String userID;//用户id

    public String getAddTime() {
        return addTime;
    }

    public String getDateNumber() {
        return dateNumber;
    }

    public String getIsPrize() {
        return isPrize;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserTrophyRecordID() {
        return userTrophyRecordID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDateNumber(String dateNumber) {
        this.dateNumber = dateNumber;
    }

    public void setIsPrize(String isPrize) {
        this.isPrize = isPrize;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserTrophyRecordID(String userTrophyRecordID) {
        this.userTrophyRecordID = userTrophyRecordID;
    }
}
