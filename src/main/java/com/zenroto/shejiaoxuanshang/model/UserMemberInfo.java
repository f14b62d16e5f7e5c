/*
 * Mutable holder for one membership payment record, with the amount, grade type, order number,
 * payment state, payment type and two times for a user, all as Strings through plain accessors. No
 * state transition is enforced, so paymentState and paymentTime can be set in any order or
 * combination.
 */
package com.zenroto.shejiaoxuanshang.model;

// 用户会员充值记录表
public class UserMemberInfo{
    private String userMemberID;//充值记录id
    private String addTime;//添加时间
    /**
     * Held as text with no scale, so parse it with BigDecimal to keep the exact decimal value,
     * since double can round it.
     */
    private String amount;//充值金额
    private String memberGradeType;//会员等级类别
    /**
     * The order number is stored as given and no uniqueness check happens here, so duplicates must
     * be caught where records are saved.
     */
    private String orderSN;//订单编号
    private String paymentState;//充值状态
    private String paymentTime;//充值时间
    private String paymentType;//充值类型

    private String userID;//用户id

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getMemberGradeType() {
        return memberGradeType;
    }

    public String getOrderSN() {
        return orderSN;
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

    public String getUserID() {
        return userID;
    }

    public String getUserMemberID() {
        return userMemberID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMemberGradeType(String memberGradeType) {
        this.memberGradeType = memberGradeType;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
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

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserMemberID(String userMemberID) {
        this.userMemberID = userMemberID;
    }
}
