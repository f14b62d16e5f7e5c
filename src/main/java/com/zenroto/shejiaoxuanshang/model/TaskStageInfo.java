/*
 * Describes one stage of a task: its name, text, reward, times and state, plus the ordered step
 * list that belongs to it. All values are strings, and isCanSubmitStepInfo is the only method that
 * reads a field to decide anything.
 */
package com.zenroto.shejiaoxuanshang.model;

import java.io.Serializable;
import java.util.List;

public class TaskStageInfo implements Serializable {
    private String addTime;
    private String endTime;
    private String rewardAmount;
    private String stageDesc;//子任务阶段内容
    private String stageName;//子任务阶段名称
    /**
     * Stored by reference, so edits made through getStepInfoList change this stage; the list is
     * null until set.
     */
    private List<TaskStepInfo> stepInfoList;//子任务阶段步骤说明
    private String taskID;
    private String taskStageID;
    private String taskStageSN;
    private String taskStageState;//子任务阶段状态

    public String getAddTime() {
        return addTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getStageDesc() {
        return stageDesc;
    }

    public String getStageName() {
        return stageName;
    }

    public List<TaskStepInfo> getStepInfoList() {
        return stepInfoList;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskStageID() {
        return taskStageID;
    }

    public String getTaskStageSN() {
        return taskStageSN;
    }

    public String getTaskStageState() {
        return taskStageState;
    }

    /**
     * Returns true only when taskStageState is "1", "4" or "5", compared as exact strings: "2", "
     * 1" or null give false. Writing the literal first keeps a null state from throwing.
     */
    public boolean isCanSubmitStepInfo() {
        if ("1".equals(taskStageState) || "4".equals(taskStageState) || "5".equals(taskStageState))
            return true;
        return false;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setStageDesc(String stageDesc) {
        this.stageDesc = stageDesc;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setStepInfoList(List<TaskStepInfo> stepInfoList) {
        this.stepInfoList = stepInfoList;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskStageID(String taskStageID) {
        this.taskStageID = taskStageID;
    }

    public void setTaskStageSN(String taskStageSN) {
        this.taskStageSN = taskStageSN;
    }

    public void setTaskStageState(String taskStageState) {
        this.taskStageState = taskStageState;
    }
}
