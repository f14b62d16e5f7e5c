/*
 * Mutable holder for one identity-verification record, with fourteen String fields. Each getter
 * and setter stores or returns its value unchanged. Nothing here checks or links the fields, so
 * keeping the review state, the refusal text, the image fields and the two times consistent with
 * one another is left to the code that sets them.
 */
package com.zenroto.shejiaoxuanshang.model;

public class UserAuthInfo{
    private String userAuthID;//认证id
    /**
     * Held as free text rather than an enum, so any value is accepted and callers must compare
     * against the exact string they expect.
     */
    private String authState;//审核状态
    private String idCardFront;//身份证正面
    private String idCardBack;//身份证反面
    private String idInstead;//手持身份证
    private String realName;//真实姓名
    private String idNumber;//身份证号码
    private String refuseReason;//拒绝理由
    /**
     * Both times are plain strings that are never parsed, so their format and time zone are
     * whatever the producer wrote. Sorting them as text gives the right order only if that format
     * is fixed-width.
     */
    private String reviewTime;//审核时间
    private String addTime;//添加时间
    private String explainID;//认证说明id
    private String explainTitle;//认证说明标题
    private String explainContent;//认证说明内容
    /**
     * Only an ID is kept here, not a user object, so loading the user it names is up to the
     * caller.
     */
    private String userID;//用户id


    public String getAddTime() {
        return addTime;
    }

    public String getAuthState() {
        return authState;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public String getExplainID() {
        return explainID;
    }

    public String getExplainTitle() {
        return explainTitle;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public String getIdInstead() {
        return idInstead;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getRealName() {
        return realName;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getUserAuthID() {
        return userAuthID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public void setExplainID(String explainID) {
        this.explainID = explainID;
    }

    public void setExplainTitle(String explainTitle) {
        this.explainTitle = explainTitle;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public void setIdInstead(String idInstead) {
        this.idInstead = idInstead;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setUserAuthID(String userAuthID) {
        this.userAuthID = userAuthID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
