/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.message.GTTransmitMessage (a pass-through
 * message and its ids).
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {

    private final String clientId;
    private final String pkgName;
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String clientId, String pkgName, String taskId, String messageId, byte[] payload) {
        this.clientId = clientId;
        this.pkgName = pkgName;
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    /** 替身没有个推 appid，用包名代替 */
    public String getAppid() {
        return pkgName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
