/*
 * One sign-up entry: the user's id, nickname and avatar, the task id, a stage id, a stage flag and
 * a time, all strings stored exactly as given.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

public class UserSignInfo {
    private String addTime;

    private String headImg;
    /**
     * isStage is text, not a boolean, and is not checked against userTaskStageID; either may be
     * set without the other.
     */
    private String isStage;
    private String nickName;
    /**
     * taskID and userID are plain strings here; nothing in this class confirms they refer to an
     * existing task or user.
     */
    private String taskID;
    private String userID;
    private String userTaskStageID;

    public String getAddTime() {
        return addTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsStage() {
        return isStage;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserTaskStageID() {
        return userTaskStageID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsStage(String isStage) {
        this.isStage = isStage;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserTaskStageID(String userTaskStageID) {
        this.userTaskStageID = userTaskStageID;
    }
}
