/*
 * Mutable holder for one login event, with a user ID, a time, an address, an IP and three device
 * fields. Each field has a pass-through getter and setter.
 */
package com.zenroto.shejiaoxuanshang.model;

//用户登录记录
public class UserLoginRecord{
    private String recordID;//记录id
    private String loginTime;//登录时间
    private String loginAddress;//登录地址
    /**
     * userDevice, deviceInfo and deviceType are three separate strings, and nothing here derives
     * one from another, so each must be set on its own.
     */
    private String userDevice;//用户设备
    /**
     * Free text with no format check, so any address form is accepted exactly as written.
     */
    private String userIP;//用户IP
    private String deviceInfo;//设备信息
    private String userID;//用户id
    private String deviceType;//设备类型

    /**
     * Unlike the other setters, this one names its parameter value, but it does the same plain
     * assignment.
     */
    public  void  setDeviceType(String value)
    {
        this.deviceType=value;
    }

    public String getDeviceType()
    {
        return  deviceType;
    }
    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getUserDevice() {
        return userDevice;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setUserDevice(String userDevice) {
        this.userDevice = userDevice;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }
}
