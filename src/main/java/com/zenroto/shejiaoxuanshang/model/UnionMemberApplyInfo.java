/*
 * Holds one request to join a union: who applied, when, which union, the state of the request and
 * who reviewed it and when. All fields are strings set and read through plain accessors.
 */
package com.zenroto.shejiaoxuanshang.model;

public class UnionMemberApplyInfo {
    /**
     * Under the JavaBeans naming rule the accessors getAUserID and setAUserID map to the property
     * AUserID, not aUserID, because the name after get starts with two capitals.
     */
    private String aUserID;
    private String addTime;
    private String applyID;
    /**
     * Same field name as UnionInfo.applyState but a different code list: "1" here means approved,
     * while there it means applied.
     */
    private String applyState;//加入公会状态（0未审核，1通过，2不通过）
    private String headImg;
    private String nickName;
    /**
     * Stored independently of reviewTime; nothing here requires both or neither to be set.
     */
    private String reviewID;
    private String reviewTime;
    private String unionID;

    public String getAUserID() {
        return aUserID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getApplyID() {
        return applyID;
    }

    public String getApplyState() {
        return applyState;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReviewID() {
        return reviewID;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setAUserID(String aUserID) {
        this.aUserID = aUserID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReviewID(String reviewID) {
        this.reviewID = reviewID;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }
}
