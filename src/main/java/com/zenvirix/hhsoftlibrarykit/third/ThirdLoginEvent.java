package com.zenvirix.hhsoftlibrarykit.third;

/**
 * 第三方结果事件
 */
public class ThirdLoginEvent {
    private int code;//1支付结果
    private int result;//支付宝:1成功,2失败

    /**
     * code 1 marks a pay result. result is 1 for success and 2 for failure.
     */
    public ThirdLoginEvent(int code, int result) {
        this.code = code;
        this.result = result;
    }

    public int getResult() {
        return result;
    }

}
