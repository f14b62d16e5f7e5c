/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.message.GTNotificationMessage (a notification
 * the SDK shows itself); the stand-in passes only transmitted messages, so none is made.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
