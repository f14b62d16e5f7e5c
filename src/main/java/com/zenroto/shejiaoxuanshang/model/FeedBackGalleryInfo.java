/*
 * Keeps one image attached to a feedback entry, joined to it only by the feedBackID string, with
 * source, thumbnail and big image paths. It has the same three image fields as DynamicGalleryInfo
 * but implements no interface, so it cannot be passed where IImageBrower is expected.
 */
package com.zenroto.shejiaoxuanshang.model;

public class FeedBackGalleryInfo {
	private String bigImg;
	private String feedBackGalleryID;
	private String feedBackID;
	private String sourceImg;
	private String thumbImg;

	public String getBigImg() {
		return bigImg;
	}

	public String getFeedBackGalleryID() {
		return feedBackGalleryID;
	}

	public String getFeedBackID() {
		return feedBackID;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public void setFeedBackGalleryID(String feedBackGalleryID) {
		this.feedBackGalleryID = feedBackGalleryID;
	}

	public void setFeedBackID(String feedBackID) {
		this.feedBackID = feedBackID;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}
}
