/*
 * Gathers one user's account figures and task counts into a single holder: identity fields,
 * amounts, a credit score, counts of tasks in several states, and the task list itself. Every
 * scalar is kept as a string, so no arithmetic, range or sign check happens here. The counts are
 * stored separately from taskList and are never computed from it, so a count and the list's size
 * can differ without error.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

public class RewordInfo {
    /**
     * Credit score is text; no range is enforced, so any string value is accepted and returned as
     * set.
     */
    private String creditScore;
    /**
     * endCount and the other count fields (payment, refund, reviewed-fail, show, suspend,
     * to-be-reviewed) are independent strings; nothing here sums them or checks them against
     * taskList.
     */
    private String endCount;
    private String isMember;
    private String loginName;
    private String nickName;
    private String paymentCount;
    /**
     * Recharge and reward amounts are separate strings; this class never adds, subtracts or
     * compares them.
     */
    private String rechargeAmount;
    private String refundCount;
    private String reviewedFailCount;
    private String rewardAmount;
    private String showCount;
    private String suspendCount;
    /**
     * The setter keeps the caller's list, so edits through getTaskList() change what this instance
     * holds.
     */
    private List<TaskInfo> taskList;
    private String toBeReviewedCount;
    private String userID;

    public String getCreditScore() {
        return creditScore;
    }

    public String getEndCount() {
        return endCount;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPaymentCount() {
        return paymentCount;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRefundCount() {
        return refundCount;
    }

    public String getReviewedFailCount() {
        return reviewedFailCount;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getShowCount() {
        return showCount;
    }

    public String getSuspendCount() {
        return suspendCount;
    }

    public List<TaskInfo> getTaskList() {
        return taskList;
    }

    public String getToBeReviewedCount() {
        return toBeReviewedCount;
    }

    public String getUserID() {
        return userID;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    public void setEndCount(String endCount) {
        this.endCount = endCount;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPaymentCount(String paymentCount) {
        this.paymentCount = paymentCount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
    }

    public void setReviewedFailCount(String reviewedFailCount) {
        this.reviewedFailCount = reviewedFailCount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public void setSuspendCount(String suspendCount) {
        this.suspendCount = suspendCount;
    }

    public void setTaskList(List<TaskInfo> taskList) {
        this.taskList = taskList;
    }

    public void setToBeReviewedCount(String toBeReviewedCount) {
        this.toBeReviewedCount = toBeReviewedCount;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
