/*
 * Gathers one answer together with the question it belongs to. It holds text fields for content,
 * title, description, amount, adoption and ownership flags, author name and avatar, plus two lists
 * of uploaded image entries. Getters and setters store and return each value as given, and the
 * list setters keep the caller's List reference rather than a copy, so later changes to that list
 * show through this object.
 */
package com.zenroto.shejiaoxuanshang.model;

import java.util.List;

public class AnswerInfo {
	private String addTime;
	private String amount;
	private String answerContent;
	/**
	 * Holds the images for the answer itself, separate from galleryList. Both lists have the same
	 * element type, so only the field used tells them apart.
	 */
	private List<GalleryUploadImageInfo> answerGalleryList;
	private String answerID;
	private String answersTitle;
	private List<GalleryUploadImageInfo> galleryList;
	private String headImg;
	private String isAdopt;
	private String isOneself;
	private String nickName;
	private String problemDescription;
	private String questionsAnswersID;
	/**
	 * A count held as a String; the class neither parses it nor updates it when the lists or
	 * answers change.
	 */
	private String replycount;
	private String userID;

	public String getAddTime() {
		return addTime;
	}

	public String getAmount() {
		return amount;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	/**
	 * Returns the stored list itself, which is null if never set, so a caller adding to it changes
	 * this object's contents.
	 */
	public List<GalleryUploadImageInfo> getAnswerGalleryList() {
		return answerGalleryList;
	}

	public String getAnswerID() {
		return answerID;
	}

	public String getAnswersTitle() {
		return answersTitle;
	}

	public List<GalleryUploadImageInfo> getGalleryList() {
		return galleryList;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getIsAdopt() {
		return isAdopt;
	}

	public String getIsOneself() {
		return isOneself;
	}

	public String getNickName() {
		return nickName;
	}

	public String getProblemDescription() {
		return problemDescription;
	}

	public String getQuestionsAnswersID() {
		return questionsAnswersID;
	}

	public String getReplycount() {
		return replycount;
	}

	public String getUserID() {
		return userID;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public void setAnswerGalleryList(List<GalleryUploadImageInfo> answerGalleryList) {
		this.answerGalleryList = answerGalleryList;
	}

	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	public void setAnswersTitle(String answersTitle) {
		this.answersTitle = answersTitle;
	}

	public void setGalleryList(List<GalleryUploadImageInfo> galleryList) {
		this.galleryList = galleryList;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setIsAdopt(String isAdopt) {
		this.isAdopt = isAdopt;
	}

	public void setIsOneself(String isOneself) {
		this.isOneself = isOneself;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setProblemDescription(String problemDescription) {
		this.problemDescription = problemDescription;
	}

	public void setQuestionsAnswersID(String questionsAnswersID) {
		this.questionsAnswersID = questionsAnswersID;
	}

	public void setReplycount(String replycount) {
		this.replycount = replycount;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
