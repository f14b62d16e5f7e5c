/*
 * Summarises sign-ups with four counts kept as strings and a list of UserSignInfo entries.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import java.util.List;

public class UserSignAllInfo {
    /**
     * The four counts are set independently of one another and of userList, so adoptCount plus
     * failedCount plus toBeReviewedCount need not equal signUpCount, nor any of them the list's
     * size.
     */
    private String adoptCount;
    private String failedCount;
    private String signUpCount;
    private String toBeReviewedCount;
    /**
     * Stored by reference; the setter makes no copy of the caller's list.
     */
    private List<UserSignInfo> userList;

    public String getAdoptCount() {
        return adoptCount;
    }

    public String getFailedCount() {
        return failedCount;
    }

    public String getSignUpCount() {
        return signUpCount;
    }

    public String getToBeReviewedCount() {
        return toBeReviewedCount;
    }

    public List<UserSignInfo> getUserList() {
        return userList;
    }

    public void setAdoptCount(String adoptCount) {
        this.adoptCount = adoptCount;
    }

    public void setFailedCount(String failedCount) {
        this.failedCount = failedCount;
    }

    public void setSignUpCount(String signUpCount) {
        this.signUpCount = signUpCount;
    }

    public void setToBeReviewedCount(String toBeReviewedCount) {
        this.toBeReviewedCount = toBeReviewedCount;
    }

    public void setUserList(List<UserSignInfo> userList) {
        this.userList = userList;
    }
}
