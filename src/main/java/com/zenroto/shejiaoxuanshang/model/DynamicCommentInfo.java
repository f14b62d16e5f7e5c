/*
 * Represents a comment on a dynamic record and, through secondComment, the replies beneath it. The
 * secondComment list holds further instances of this same class, so comments can nest, and each
 * reply can carry its own list. Counts, flags and times are Strings, stored and returned as given.
 */
package com.zenroto.shejiaoxuanshang.model;

import java.util.List;

public class DynamicCommentInfo {
	private String addTime;
	private String commentContent;
	private String dynamicCommentID;
	private String dynamicID;
	private String isGiveFabulous;
	private String nickName;
	/**
	 * pcommentID and puserID are plain Strings, and nothing here checks that they match an entry
	 * inside any secondComment list or any other instance.
	 */
	private String pcommentID;
	private String postID;
	/**
	 * praiseNum is text, so raising it means parsing first: "4" becomes 5 only after
	 * Integer.parseInt, and it must then be turned back into a String to store.
	 */
	private String praiseNum;
	private String puserID;
	private String receiveReward;
	/**
	 * A self-referencing list. Code that walks it recursively must stop on a null or empty list,
	 * because a reply's secondComment is null until set and may be set empty.
	 */
	private List<DynamicCommentInfo> secondComment;
	private String userID;

	public String getAddTime() {
		return addTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getDynamicCommentID() {
		return dynamicCommentID;
	}

	public String getDynamicID() {
		return dynamicID;
	}

	public String getIsGiveFabulous() {
		return isGiveFabulous;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPcommentID() {
		return pcommentID;
	}

	public String getPostID() {
		return postID;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getPuserID() {
		return puserID;
	}

	public String getReceiveReward() {
		return receiveReward;
	}

	public List<DynamicCommentInfo> getSecondComment() {
		return secondComment;
	}

	public String getUserID() {
		return userID;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setDynamicCommentID(String dynamicCommentID) {
		this.dynamicCommentID = dynamicCommentID;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	public void setIsGiveFabulous(String isGiveFabulous) {
		this.isGiveFabulous = isGiveFabulous;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPcommentID(String pcommentID) {
		this.pcommentID = pcommentID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setPuserID(String puserID) {
		this.puserID = puserID;
	}

	public void setReceiveReward(String receiveReward) {
		this.receiveReward = receiveReward;
	}

	public void setSecondComment(List<DynamicCommentInfo> secondComment) {
		this.secondComment = secondComment;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
