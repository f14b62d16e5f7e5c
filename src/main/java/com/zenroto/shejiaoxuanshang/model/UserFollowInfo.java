/*
 * Mutable holder for one follow relation between two user IDs, with a time, a follow flag and
 * display fields for a nickname and an avatar. Each accessor passes its value straight through.
 */
package com.zenroto.shejiaoxuanshang.model;

// 用户关注表
public class UserFollowInfo{
    private String followID;//关注表id
    private String addTime;//关注时间
    /**
     * The flag is a String, not a boolean, so it can be null or any text, and callers must agree
     * on the values they compare against.
     */
    private String isFollow;//是否关注
    private String pUserID;//关注者id
    private String userID;//被关注者id
    private String headImg;//头像地址
    private String nickName;//昵称

    public String getAddTime() {
        return addTime;
    }

    public String getFollowID() {
        return followID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The getter here is spelled getPUserID, while UserInfo uses getpUserID for its own pUserID,
     * so name-based mapping sees different property names in the two classes.
     */
    public String getPUserID() {
        return pUserID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setFollowID(String followID) {
        this.followID = followID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPUserID(String pUserID) {
        this.pUserID = pUserID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
