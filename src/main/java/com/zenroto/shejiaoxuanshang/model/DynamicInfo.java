/*
 * Carries one dynamic post with its author's name and avatar, text content and link, review
 * outcome, share address, counters, flags and a list of DynamicGalleryInfo images. Every scalar is
 * a String stored and returned unchanged, and the image list is kept by reference. Each image
 * entry has its own dynamicID, but this class never sets or checks it against this record's
 * dynamicID, so the code that assembles the object must keep them matched.
 */
package com.zenroto.shejiaoxuanshang.model;

import java.util.List;

public class DynamicInfo {
	private String addTime;
	private String commentNum;
	private String dynamicContent;
	private String dynamicID;
	/**
	 * The setter keeps the list passed in, not a copy, and the getter returns that same list, so
	 * both the caller and this object see later additions or removals. The field is null until
	 * set.
	 */
	private List<DynamicGalleryInfo> dynamicImgList;
	private String dynamicLink;
	private String headImg;
	private String isCollect;
	private String isGiveFabulous;
	private String isTop;
	private String nickName;
	private String noPassReason;
	/**
	 * praiseNum and commentNum are text. A caller updating one must parse and rewrite it: for
	 * example, "7" becomes "8" through Integer.parseInt, adding one, and converting back to a
	 * String.
	 */
	private String praiseNum;
	private String receiveReward;
	/**
	 * noPassReason is a separate field, and nothing here clears it when reviewState changes.
	 */
	private String reviewState;
	private String shareUrl;
	private String unionID;
	private String userID;

	public String getAddTime() {
		return addTime;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getDynamicContent() {
		return dynamicContent;
	}

	public String getDynamicID() {
		return dynamicID;
	}

	public List<DynamicGalleryInfo> getDynamicImgList() {
		return dynamicImgList;
	}

	public String getDynamicLink() {
		return dynamicLink;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getIsGiveFabulous() {
		return isGiveFabulous;
	}

	public String getIsTop() {
		return isTop;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNoPassReason() {
		return noPassReason;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getReceiveReward() {
		return receiveReward;
	}

	public String getReviewState() {
		return reviewState;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getUnionID() {
		return unionID;
	}

	public String getUserID() {
		return userID;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	public void setDynamicImgList(List<DynamicGalleryInfo> dynamicImgList) {
		this.dynamicImgList = dynamicImgList;
	}

	public void setDynamicLink(String dynamicLink) {
		this.dynamicLink = dynamicLink;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public void setIsGiveFabulous(String isGiveFabulous) {
		this.isGiveFabulous = isGiveFabulous;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNoPassReason(String noPassReason) {
		this.noPassReason = noPassReason;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setReceiveReward(String receiveReward) {
		this.receiveReward = receiveReward;
	}

	public void setReviewState(String reviewState) {
		this.reviewState = reviewState;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setUnionID(String unionID) {
		this.unionID = unionID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
