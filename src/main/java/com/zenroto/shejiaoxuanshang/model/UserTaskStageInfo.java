/*
 * Mutable holder for a user's progress on one stage of a task, linking userTaskStageID to
 * taskStageID, taskID and userID. It also carries a state, a reward amount, two times, and display
 * text for the user and the task title. UserTaskStepInfo points back to a stage through its own
 * userTaskStageID field, and every accessor stores or returns a String with no checks.
 */
package com.zenroto.shejiaoxuanshang.model;

public class UserTaskStageInfo {
    private String userTaskStageID; //阶段任务id
    private String reviewTime; //审核时间
    /**
     * Free text, so any state value is accepted and transitions between states are not checked
     * here.
     */
    private String taskStageState; //阶段任务状态
    /**
     * Text, so summing rewards across stages means parsing each value, and a null or empty one
     * makes a numeric parse throw.
     */
    private String rewardAmount; //此阶段任务的奖励金额
    private String taskStageID; //任务阶段id
    private String addTime; //添加时间
    private String taskID; //任务id
    private String userID; //用户id
    /**
     * Unlike the ID fields, this holds free text about the user rather than a key, and its content
     * is whatever the caller puts in.
     */
    private String userInfo;
    private String taskTitle; //任务标题

    public String getAddTime() {
        return addTime;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskStageID() {
        return taskStageID;
    }

    public String getTaskStageState() {
        return taskStageState;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getUserTaskStageID() {
        return userTaskStageID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskStageID(String taskStageID) {
        this.taskStageID = taskStageID;
    }

    public void setTaskStageState(String taskStageState) {
        this.taskStageState = taskStageState;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserTaskStageID(String userTaskStageID) {
        this.userTaskStageID = userTaskStageID;
    }
}
