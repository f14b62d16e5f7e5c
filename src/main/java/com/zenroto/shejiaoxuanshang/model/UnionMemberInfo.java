/*
 * Holds one membership row: the member's userID and union member id, the union's name, images and
 * notices, and the member's type, follow flag, order-taking state and time fields. Many fields
 * have the same names as those in UnionInfo, but the two classes share no code and nothing copies
 * values between them. All values are strings set and read through plain accessors.
 */
package com.zenroto.shejiaoxuanshang.model;

public class UnionMemberInfo {

    private String addTime;
    private String effectiveTime;
    private String headImg;//创建人头像
    /**
     * Flag as text; never parsed here.
     */
    private String isFollow;//是否关注
    /**
     * Same name as UnionInfo.isUse but a separate copy; updating one never updates the other.
     */
    private String isUse;//成员接单状态
    private String memberType;
    private String nickName;//创建人昵称
    /**
     * Count held as a string; parse it before doing arithmetic.
     */
    private String unReadNum;
    private String unionAnnouncement;
    private String unionHeadImg;
    private String unionID;
    /**
     * unionMemberID, userID and unionUserID are three separate ids; the class never compares or
     * derives them.
     */
    private String unionMemberID;
    /**
     * A per-row copy of the member count, so each member in a list can carry a different value if
     * the data differ.
     */
    private String unionMemberNum;//公会成员数量
    private String unionName;//公会名称
    private String unionNotice;
    private String unionUserID;
    /**
     * Set independently of unionMemberID; no check ties the two together.
     */
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public String getUnionAnnouncement() {
        return unionAnnouncement;
    }

    public String getUnionHeadImg() {
        return unionHeadImg;
    }

    public String getUnionID() {
        return unionID;
    }

    public String getUnionMemberID() {
        return unionMemberID;
    }

    public String getUnionMemberNum() {
        return unionMemberNum;
    }

    public String getUnionName() {
        return unionName;
    }

    public String getUnionNotice() {
        return unionNotice;
    }

    public String getUnionUserID() {
        return unionUserID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUnionAnnouncement(String unionAnnouncement) {
        this.unionAnnouncement = unionAnnouncement;
    }

    public void setUnionHeadImg(String unionHeadImg) {
        this.unionHeadImg = unionHeadImg;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public void setUnionMemberID(String unionMemberID) {
        this.unionMemberID = unionMemberID;
    }

    public void setUnionMemberNum(String unionMemberNum) {
        this.unionMemberNum = unionMemberNum;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public void setUnionNotice(String unionNotice) {
        this.unionNotice = unionNotice;
    }

    public void setUnionUserID(String unionUserID) {
        this.unionUserID = unionUserID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
