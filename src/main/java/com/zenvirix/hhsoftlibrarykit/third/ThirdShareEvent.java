/*
 * EventBus payload for a share outcome; code 2 marks a share result, and result is 1, 2 or 3.
 */
package com.zenvirix.hhsoftlibrarykit.third;

/**
 * 第三方分享结果事件
 */
public class ThirdShareEvent {
    private int code;//2分享结果
    private int result;//1成功,2失败,3取消

    public ThirdShareEvent(int code, int result) {
        this.code = code;
        this.result = result;
    }

    public int getResult() {
        return result;
    }

}
