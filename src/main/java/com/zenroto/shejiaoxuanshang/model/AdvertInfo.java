/*
 * Describes one advertisement record with fourteen String fields covering its text, three image
 * paths, a link, placement identifiers, a display flag, an ordering value and a publish time. Each
 * field has a getter and a setter that pass the value through unchanged, and an unset field reads
 * as null.
 */
package com.zenroto.shejiaoxuanshang.model;

public class AdvertInfo {
	private String advertContent;
	private String advertID;
	private String advertTitle;
	private String advertType;
	private String bigImg;
	private String cityID;
	/**
	 * A display flag held as text; this class accepts any value and applies no rule to it.
	 */
	private String isShow;
	private String keyID;
	private String linkUrl;
	private String moduleID;
	/**
	 * The ordering value is a String, so comparing two of them directly is textual:
	 * "10".compareTo("9") is negative, which puts 10 before 9 unless the caller parses them as
	 * numbers first.
	 */
	private String orderNum;
	private String publishTime;
	private String sourceImg;
	private String thumbImg;
	public String getAdvertContent() {
		return advertContent;
	}
	public String getAdvertID() {
		return advertID;
	}
	public String getAdvertTitle() {
		return advertTitle;
	}
	public String getAdvertType() {
		return advertType;
	}
	public String getBigImg() {
		return bigImg;
	}
	public String getCityID() {
		return cityID;
	}
	public String getIsShow() {
		return isShow;
	}
	public String getKeyID() {
		return keyID;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public String getModuleID() {
		return moduleID;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public String getSourceImg() {
		return sourceImg;
	}
	public String getThumbImg() {
		return thumbImg;
	}
	public void setAdvertContent(String advertContent) {
		this.advertContent = advertContent;
	}
	public void setAdvertID(String advertID) {
		this.advertID = advertID;
	}
	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle;
	}
	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}
	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}
	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}
}
