/*
 * Read-only record of one notice: its id, type, title, time, detail page address, and the sender,
 * task, message and related object ids it points to. state is the only field with a setter, so a
 * reader can mark a notice as read on the device without building a new object.
 */
package com.zenroto.shejiaoxuanshang.model;

// 消息（互动、留言、审核、系统）
public class SystemInfo {
    private String addTime;//时间
    private String infoID;//消息id
    private String infoUrl;//详情页地址
    private String isStage;//是否阶段任务
    private String leavingMessageID;//留言id
    private String logoID;//关联对象id（动态、联盟、任务）
    private String state;//0：未读 1：已读
    private String taskID;//任务id
    private String title;//标题
    private String type;//消息类型
    private String userID;//发送人id

    public String getAddTime() {
        return addTime;
    }

    public String getInfoID() {
        return infoID;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getIsStage() {
        return isStage;
    }

    public String getLeavingMessageID() {
        return leavingMessageID;
    }

    public String getLogoID() {
        return logoID;
    }

    public String getState() {
        return state;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Any string is accepted; the field comment defines only "0" and "1".
     */
    public void setState(String state) {
        this.state = state;
    }
}
