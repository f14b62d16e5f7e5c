/*
 * Stores one gallery image entry linked to a questionsAnswersID, with source, thumbnail and big
 * image paths as Strings. Unlike DynamicGalleryInfo it implements no image interface, so it cannot
 * be passed where that interface is required.
 */
package com.zenroto.shejiaoxuanshang.model;

public class AnswersGalleryInfo {
	private String answersGalleryID;
	private String bigImg;
	/**
	 * The link to its parent is only a String, and nothing here checks that it matches an existing
	 * record.
	 */
	private String questionsAnswersID;
	private String sourceImg;
	private String thumbImg;

	public String getAnswersGalleryID() {
		return answersGalleryID;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getQuestionsAnswersID() {
		return questionsAnswersID;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setAnswersGalleryID(String answersGalleryID) {
		this.answersGalleryID = answersGalleryID;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public void setQuestionsAnswersID(String questionsAnswersID) {
		this.questionsAnswersID = questionsAnswersID;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}
}
