/*
 * Describes one task row: title, id, reward amount, state codes and several counters, each stored
 * as a string exactly as set. Nothing relates the counters to one another; for example an
 * alreadySignUpNum of "12" and a signUpNum of "10" are both kept as given.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class RewordListInfo {
    private String alreadySignUpNum;
    private String browseNum;
    /**
     * isCancel, reviewState and taskState are codes in string form; their allowed values are not
     * defined or checked in this class.
     */
    private String isCancel;
    /**
     * reviewCount is held apart from reviewState; setting one never updates the other.
     */
    private String reviewCount;
    private String reviewState;
    private String rewardAmount;
    private String signUpNum;
    private String taskID;
    private String taskState;
    private String taskTitle;

    public String getAlreadySignUpNum() {
        return alreadySignUpNum;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public String getReviewState() {
        return reviewState;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getSignUpNum() {
        return signUpNum;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskState() {
        return taskState;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setAlreadySignUpNum(String alreadySignUpNum) {
        this.alreadySignUpNum = alreadySignUpNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setReviewState(String reviewState) {
        this.reviewState = reviewState;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setSignUpNum(String signUpNum) {
        this.signUpNum = signUpNum;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }
}
