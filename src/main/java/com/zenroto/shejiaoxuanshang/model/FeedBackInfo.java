/*
 * Records one piece of user feedback: its ID, type, content, contact phone, submitting user and
 * time, all as Strings with pass-through getters and setters. It holds no list of its images.
 * FeedBackGalleryInfo entries point back to it through feedBackID, so gathering them is left to
 * whatever code reads both.
 */
package com.zenroto.shejiaoxuanshang.model;

public class FeedBackInfo {
	private String addTime;
	private String feedBackContent;
	private String feedBackID;
	private String feedBackType;
	private String telPhone;
	private String userID;

	public String getAddTime() {
		return addTime;
	}

	public String getFeedBackContent() {
		return feedBackContent;
	}

	public String getFeedBackID() {
		return feedBackID;
	}

	public String getFeedBackType() {
		return feedBackType;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public String getUserID() {
		return userID;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setFeedBackContent(String feedBackContent) {
		this.feedBackContent = feedBackContent;
	}

	public void setFeedBackID(String feedBackID) {
		this.feedBackID = feedBackID;
	}

	public void setFeedBackType(String feedBackType) {
		this.feedBackType = feedBackType;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
