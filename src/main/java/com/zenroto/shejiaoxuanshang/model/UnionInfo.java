/*
 * Holds one union as shown to a user: its name, images, notices, member count and list, top items,
 * plus the viewing user's application state and membership fields. Every scalar is a string,
 * including the flags and counts. The setters only assign and the getters return the stored values
 * or lists, so no field is derived from another and consistency is left to whoever fills the
 * object.
 */
package com.zenroto.shejiaoxuanshang.model;

import com.zenroto.shejiaoxuanshang.model.viewmodel.UnionTopInfo;

import java.util.List;

public class UnionInfo {
    private String addTime;
    /**
     * Only four codes are listed in the note, but the setter stores any string unchanged; a "4" or
     * null is kept as is.
     */
    private String applyState;//用户申请加入公会的状态（0未申请，1已申请，2审核未通过，3公会会长）
    private String effectiveTime;//公会成员有效时间
    private String headImg;//创建人头像
    /**
     * Flag held as text; nothing in the class relates it to effectiveTime.
     */
    private String isBeOverdue;//公会是否过期（1是，0否）
    private String isUse;//公会成员的接单状态
    private String mark;//更新通知
    /**
     * Code held as text with no listed values; nothing here checks it.
     */
    private String memberType;
    private String newInfo;//空间列表头部显示的更新通知
    private String nickName;//公会创建人的昵称
    /**
     * List stored and returned by reference, null until set.
     */
    private List<UnionTopInfo> topList;
    /**
     * Count held as a string, so a number must be parsed from it before it can be incremented or
     * compared.
     */
    private String unReadNum;//未读
    private String unionAnnouncement;
    private String unionHeadImg;
    private String unionID;
    /**
     * Set independently of unionMemberNum, so the list's size and that count can differ.
     */
    private List<UnionMemberInfo> unionMemberList;
    private String unionMemberNum;//公会成员数量
    private String unionName;
    /**
     * unionNotice, unionAnnouncement, mark and newInfo are four separate strings; setting one
     * never fills another.
     */
    private String unionNotice;
    /**
     * An id of its own, with no link to nickName or headImg in this class.
     */
    private String unionUserID;

    public String getAddTime() {
        return addTime;
    }

    public String getApplyState() {
        return applyState;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsBeOverdue() {
        return isBeOverdue;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getMark() {
        return mark;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getNewInfo() {
        return newInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public List<UnionTopInfo> getTopList() {
        return topList;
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

    public List<UnionMemberInfo> getUnionMemberList() {
        return unionMemberList;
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

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsBeOverdue(String isBeOverdue) {
        this.isBeOverdue = isBeOverdue;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setNewInfo(String newInfo) {
        this.newInfo = newInfo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTopList(List<UnionTopInfo> topList) {
        this.topList = topList;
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

    public void setUnionMemberList(List<UnionMemberInfo> unionMemberList) {
        this.unionMemberList = unionMemberList;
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
}
