/*
 * Mutable holder for one step a user submits within a task stage. It holds the step content and
 * explanation, the submitted content, a step type and a step number, and links to a task and to a
 * UserTaskStageInfo through userTaskStageID. Its accessors only assign and return.
 */
package com.zenroto.shejiaoxuanshang.model;

public class UserTaskStepInfo {
    private String userTaskStepID;
    private String taskStepContent;
    private String stepExplain;
    /**
     * The step number is a String, so sorting steps as text puts "10" before "2"; parse it to an
     * integer when order matters.
     */
    private String userTaskStepSN;
    private String submitContent;
    /**
     * Nothing here ties the form of submitContent to this type, so any such rule lives with the
     * caller.
     */
    private String taskStepType;
    private String taskID;
    private String userTaskStageID;

    public String getStepExplain() {
        return stepExplain;
    }
    public void setStepExplain(String stepExplain) {
        this.stepExplain = stepExplain;
    }

    public String getSubmitContent() {
        return submitContent;
    }
    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public String getTaskID() {
        return taskID;
    }
    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getTaskStepContent() {
        return taskStepContent;
    }
    public void setTaskStepContent(String taskStepContent) {
        this.taskStepContent = taskStepContent;
    }

    public String getTaskStepType() {
        return taskStepType;
    }
    public void setTaskStepType(String taskStepType) {
        this.taskStepType = taskStepType;
    }

    public String getUserTaskStageID() {
        return userTaskStageID;
    }
    public void setUserTaskStageID(String userTaskStageID) {
        this.userTaskStageID = userTaskStageID;
    }

    public String getUserTaskStepID() {
        return userTaskStepID;
    }
    public void setUserTaskStepID(String userTaskStepID) {
        this.userTaskStepID = userTaskStepID;
    }

    public String getUserTaskStepSN() {
        return userTaskStepSN;
    }
    public void setUserTaskStepSN(String userTaskStepSN) {
        this.userTaskStepSN = userTaskStepSN;
    }


}
