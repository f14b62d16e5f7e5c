/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.message.GTCmdMessage (a command receipt); the
 * stand-in sends no commands, so none is made.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
