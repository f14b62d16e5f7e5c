/*
 * Mutable holder for one browse entry that ties a user ID to a task ID with a time. It also
 * carries two free-text fields for user and task details, and every accessor just stores or
 * returns its field.
 */
package com.zenroto.shejiaoxuanshang.model;

// 浏览记录
public class UserBrowseRecord{
    private String userBrowseRecordID;//浏览记录id
    private String addTime;//添加时间
    private String userID;//用户ID
    private String taskID;//项目id
    private String userinfo;
    private String taskinfo;

    public String getAddTime() {
        return addTime;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getUserBrowseRecordID() {
        return userBrowseRecordID;
    }

    public String getUserID()
    {
        return userID;
    }

    /**
     * These two accessors keep the lowercase field spelling after get and set, so any code that
     * finds them by name must use exactly that spelling.
     */
    public String gettaskinfo()
    {
        return taskinfo;
    }

    public String getuserinfo()
    {
        return userinfo;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setUserBrowseRecordID(String userBrowseRecordID) {
        this.userBrowseRecordID = userBrowseRecordID;
    }

    public void setUserID(String userID)
    {
        this.userID=userID;
    }

    public void settaskinfo(String taskinfo) {
        this.taskinfo = taskinfo;
    }

    public void setuserinfo(String userinfo)
    {this.userinfo=userinfo;
    }

}
