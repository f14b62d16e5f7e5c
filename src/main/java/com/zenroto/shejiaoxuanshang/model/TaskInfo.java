/*
 * Holds one task as a plain data object: its listing details and yes/no flags, sign-up counts,
 * current task and stage state, and a second group of fields for a user's claim of the task, with
 * order, payment and review data. Every single value is a String, including flags, counts, amounts
 * and times, so callers parse or compare them as text, for example "1".equals(getIsTop()). Stages
 * nest as TaskStageInfo objects, each with its own TaskStepInfo list, while taskStepList attaches
 * steps to the task directly. Setters only assign, so no field is checked, defaulted or copied,
 * and a field that was never set stays null.
 */
package com.zenroto.shejiaoxuanshang.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so the whole object graph can go through Java serialization; that
 * succeeds only if the lists held in taskStageList and taskStepList, and every element inside
 * them, are serializable as well.
 */
public class TaskInfo implements Serializable {

    private String headImg;
    private String nickName;
    /**
     * Flag held as text like its neighbours; this class never parses it, and a null or unexpected
     * string is stored as given.
     */
    private String isUnion;
    private String isInvest;//是否是项目投放（1是，0否）
    /**
     * Set independently of isUnion; no code here keeps the two consistent, so an id can be present
     * while the flag says otherwise.
     */
    private String unionID;
    private String isEnroll;//是否可报名（1是，0否）
    /**
     * Both counts are strings, so comparing alreadySignUpNum with signUpNum needs numeric parsing
     * first: compared as text, "10" sorts before "9".
     */
    private String alreadySignUpNum;//已报名人数
    private String signUpNum;//限制报名人数(0不限制）
    /**
     * Identifier and title as text; nothing checks that taskID matches the taskID carried by each
     * stage in taskStageList or each step in taskStepList.
     */
    private String taskID;
    private String taskTitle;
    private String isCancel;//任务是否被取消（1是，0否）
    private String isTop;//任务是否置顶（1是，0否）
    private String isStage;//是否存在子任务阶段（1是，0否）
    /**
     * The list reference is stored and returned as given, so edits made through getTaskStageList
     * change this object's contents; nothing ties its size or presence to isStage.
     */
    private List<TaskStageInfo> taskStageList;//任务子阶段列表
    /**
     * A single name held on the task itself, separate from the stageName that each TaskStageInfo
     * in taskStageList carries.
     */
    private String stageName;//子任务阶段名称
    private String browseNum;//浏览次数
    private String endTime;//结束时间
    private String taskState;//任务目前状态
    /**
     * Separate from taskState and from the taskStageState inside each TaskStageInfo; setting one
     * of them never updates the others.
     */
    private String taskStageState;//任务（子阶段）目前状态
    private String userTaskStageID;//任务子阶段ID
    /**
     * Amount held as text, like rewardAmount and orderAmount below, so any arithmetic on it needs
     * parsing by the caller.
     */
    private String ensureAmount;
    private String shareUrl;//分享链接
    private String keyWordLabel;//标签

    // 任务领取扩展信息  --------------------------------------------------------------------------------------
    private String addTime;
    /**
     * The claim fields from here down are ordinary members of the same object; the class has no
     * marker for whether they were filled, other than their being non-null.
     */
    private String paymentState;
    private String rewardAmount;//赏金金额
    private String paymentType;
    /**
     * Order number as text; TradeInfo has a field with the same name, and matching the two records
     * by that value is left to callers.
     */
    private String orderSN;
    /**
     * Order state code as a string; the private check at the end of the class returns true only
     * for "1" or "5", so "2" or null give false.
     */
    private String orderState;
    private String noPassReason;//审核未通过原因
    private String paymentTime;//支付时间
    private String reviewState;//审核状态
    private String orderAmount;

    /**
     * Steps attached to the task directly, distinct from each stage's stepInfoList in
     * TaskStageInfo; stored by reference like taskStageList.
     */
    private List<TaskStepInfo> taskStepList;
    private String markBillTime;//标记生成账单时间
    private String taskClassID;
    private String taskClassName;
    private String creditScoreLimit;//信用分要求
    private String refuseReason;
    private String submitTime;
    /**
     * Count held as text, so to callers "0" and null are different values.
     */
    private String reviewCount;

    private String reviewTime;
    /**
     * Kept as its own string next to reviewTime; the class does no conversion between the two.
     */
    private String reviewTimeSecond;

    // 任务领取扩展信息  --------------------------------------------------------------------------------------

    public String getAddTime() {
        return addTime;
    }

    /**
     * Like every getter here, returns the stored value untouched, null if the setter never ran.
     */
    public String getAlreadySignUpNum() {
        return alreadySignUpNum;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public String getCreditScoreLimit() {
        return creditScoreLimit;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEnsureAmount() {
        return ensureAmount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public String getIsEnroll() {
        return isEnroll;
    }

    public String getIsInvest() {
        return isInvest;
    }

    public String getIsStage() {
        return isStage;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getIsUnion() {
        return isUnion;
    }

    public String getKeyWordLabel() {
        return keyWordLabel;
    }

    public String getMarkBillTime() {
        return markBillTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public String getReviewState() {
        return reviewState;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getReviewTimeSecond() {
        return reviewTimeSecond;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSignUpNum() {
        return signUpNum;
    }

    public String getStageName() {
        return stageName;
    }

    /**
     * Reads a field declared near the end of the class; Java allows a member to be used above its
     * declaration, so the order of the declarations has no effect.
     */
    public String getStageReviewState() {
        return stageReviewState;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getTaskClassID() {
        return taskClassID;
    }

    public String getTaskClassName() {
        return taskClassName;
    }

    public String getTaskID() {
        return taskID;
    }

    /**
     * Returns the stored list itself, or null when none was set, so looping over the result of an
     * object that never received a list throws NullPointerException.
     */
    public List<TaskStageInfo> getTaskStageList() {
        return taskStageList;
    }

    public String getTaskStageState() {
        return taskStageState;
    }

    public String getTaskState() {
        return taskState;
    }

    /**
     * Same reference rules as getTaskStageList: no copy is made and null comes back when nothing
     * was set.
     */
    public List<TaskStepInfo> getTaskStepList() {
        return taskStepList;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getUnionID() {
        return unionID;
    }

    /**
     * userID is declared after the accessors and behaves like every other field.
     */
    public String getUserID() {
        return userID;
    }

    public String getUserTaskStageID() {
        return userTaskStageID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAlreadySignUpNum(String alreadySignUpNum) {
        this.alreadySignUpNum = alreadySignUpNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public void setCreditScoreLimit(String creditScoreLimit) {
        this.creditScoreLimit = creditScoreLimit;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnsureAmount(String ensureAmount) {
        this.ensureAmount = ensureAmount;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public void setIsEnroll(String isEnroll) {
        this.isEnroll = isEnroll;
    }

    public void setIsInvest(String isInvest) {
        this.isInvest = isInvest;
    }

    public void setIsStage(String isStage) {
        this.isStage = isStage;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setIsUnion(String isUnion) {
        this.isUnion = isUnion;
    }

    public void setKeyWordLabel(String keyWordLabel) {
        this.keyWordLabel = keyWordLabel;
    }

    public void setMarkBillTime(String markBillTime) {
        this.markBillTime = markBillTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setReviewState(String reviewState) {
        this.reviewState = reviewState;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setReviewTimeSecond(String reviewTimeSecond) {
        this.reviewTimeSecond = reviewTimeSecond;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSignUpNum(String signUpNum) {
        this.signUpNum = signUpNum;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setStageReviewState(String stageReviewState) {
        this.stageReviewState = stageReviewState;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTaskClassID(String taskClassID) {
        this.taskClassID = taskClassID;
    }

    public void setTaskClassName(String taskClassName) {
        this.taskClassName = taskClassName;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    /**
     * Assigns the caller's list, so later changes the caller makes to that list show through this
     * object.
     */
    public void setTaskStageList(List<TaskStageInfo> taskStageList) {
        this.taskStageList = taskStageList;
    }

    public void setTaskStageState(String taskStageState) {
        this.taskStageState = taskStageState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public void setTaskStepList(List<TaskStepInfo> taskStepList) {
        this.taskStepList = taskStepList;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserTaskStageID(String userTaskStageID) {
        this.userTaskStageID = userTaskStageID;
    }

    /**
     * Instance fields like those at the top of the class; stageReviewState is a separate value
     * from reviewState and from taskStageState.
     */
    private String stageReviewState;
    private String userID;

    private boolean isCanSubmitStepInfo() {
        if ("1".equals(orderState) || "5".equals(orderState))
            return true;
        return false;
    }
}
