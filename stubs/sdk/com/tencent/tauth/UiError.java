/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.UiError.
 */
package com.tencent.tauth;

public class UiError {

    public final String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
