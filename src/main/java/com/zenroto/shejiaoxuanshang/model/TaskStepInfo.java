/*
 * Holds one step of a task or stage: its instruction text and type, plus the text and file list
 * submitted for it. taskID and taskStageID point back to the owning task and stage, but nothing
 * here checks that they match. Fields and accessors only assign and return values.
 */
package com.zenroto.shejiaoxuanshang.model;

import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import java.io.Serializable;
import java.util.List;

public class TaskStepInfo implements Serializable {
    private String stepExplain;//步骤描述
    private String submitContent;//文本提交内容
    /**
     * The list reference is stored as given and is null until set; serializing a step also
     * serializes this list and every element in it.
     */
    private List<UploadGalleryInfo> submitGalleryInfos;//文件列表
    private String taskID;
    private String taskStageID;
    /**
     * Kept as a third string alongside stepExplain and submitContent; the class never derives one
     * from another.
     */
    private String taskStepContent;

    public String getStepExplain() {
        return stepExplain;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public List<UploadGalleryInfo> getSubmitGalleryInfos() {
        return submitGalleryInfos;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskStageID() {
        return taskStageID;
    }

    public String getTaskStepContent() {
        return taskStepContent;
    }

    public String getTaskStepID() {
        return taskStepID;
    }

    public String getTaskStepSN() {
        return taskStepSN;
    }

    public String getTaskStepType() {
        return taskStepType;
    }

    public void setStepExplain(String stepExplain) {
        this.stepExplain = stepExplain;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public void setSubmitGalleryInfos(List<UploadGalleryInfo> submitGalleryInfos) {
        this.submitGalleryInfos = submitGalleryInfos;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskStageID(String taskStageID) {
        this.taskStageID = taskStageID;
    }

    public void setTaskStepContent(String taskStepContent) {
        this.taskStepContent = taskStepContent;
    }

    public void setTaskStepID(String taskStepID) {
        this.taskStepID = taskStepID;
    }

    public void setTaskStepSN(String taskStepSN) {
        this.taskStepSN = taskStepSN;
    }

    public void setTaskStepType(String taskStepType) {
        this.taskStepType = taskStepType;
    }

    /**
     * These fields sit below the methods that use them, which Java allows; they work like the
     * fields at the top.
     */
    private String taskStepID;
    private String taskStepSN;
    /**
     * Type code held as text with no check against any fixed set of values.
     */
    private String taskStepType;//步骤类型
}
