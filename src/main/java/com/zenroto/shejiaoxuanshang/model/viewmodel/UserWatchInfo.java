/*
 * Carries one watch entry for display: the source user's ID, nickname and head image, plus the
 * time it was added. All are held as strings and set or read through plain accessors without
 * validation, so any date parsing is left to the caller.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class UserWatchInfo {

    private String addTime;
    private String headImg;
    private String nickName;
    private String sourceUserID;

    public String getAddTime() {
        return addTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSourceUserID() {
        return sourceUserID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }
}
