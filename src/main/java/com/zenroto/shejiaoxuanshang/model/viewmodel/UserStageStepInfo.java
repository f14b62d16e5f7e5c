/*
 * Holds one user task stage: its stage ID string plus the list of TaskStepInfo steps in it,
 * exposed through plain getters and setters that store the given list reference without checks or
 * copying.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;

import java.util.List;

public class UserStageStepInfo {

    private String userTaskStageID;
    private List<TaskStepInfo> taskStepList;

    public List<TaskStepInfo> getTaskStepList() {
        return taskStepList;
    }

    public String getUserTaskStageID() {
        return userTaskStageID;
    }

    public void setTaskStepList(List<TaskStepInfo> taskStepList) {
        this.taskStepList = taskStepList;
    }

    public void setUserTaskStageID(String userTaskStageID) {
        this.userTaskStageID = userTaskStageID;
    }
}
