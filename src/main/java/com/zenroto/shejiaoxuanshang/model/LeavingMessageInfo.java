/*
 * Read-only record of one task message: the writer's id, avatar, text and time, plus the other
 * party's id and avatar. It has getters only and no setters or constructors.
 */
package com.zenroto.shejiaoxuanshang.model;

// 任务留言
public class LeavingMessageInfo {
    private String addTime;//留言时间
    private String headImg;//留言人头像
    private String messageContent;//留言内容
    private String pHeadImg;//对方头像
    private String pUserID;//对方id
    private String userID;//留言人id

    public String getAddTime() {
        return addTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getPHeadImg() {
        return pHeadImg;
    }

    public String getPUserID() {
        return pUserID;
    }

    public String getUserID() {
        return userID;
    }
}
