/*
 * Holds one account change entry as seventeen text fields, each read and written through its own
 * plain getter and setter pair. No method validates, parses or converts anything, so amounts,
 * balances, counts and times leave exactly as the strings that were set, and any field never set
 * stays null. Instances share no state, and the methods may be called in any order.
 */
package com.zenroto.shejiaoxuanshang.model;

public class AccountChangeRecord {
	private String accountType;
	private String addTime;
	/**
	 * The amount is kept as a String, so this class does no arithmetic. A caller that adds
	 * changeAmount to userBalance must parse both first, and a null or empty value would fail that
	 * parse.
	 */
	private String changeAmount;
	private String changeDesc;
	private String changeTitle;
	private String changeType;
	private String headImg;
	private String invitationCount;
	private String invitationSum;
	/**
	 * Stored as text rather than boolean, so any string is accepted here, not only two values, and
	 * interpreting it is left to the caller.
	 */
	private String isIncome;
	private String memo;
	private String nickName;
	private String orderID;
	/**
	 * recordID, orderID and sourceUserID are independent strings, and nothing here links them to
	 * other records or rejects duplicates.
	 */
	private String recordID;
	private String sourceUserID;
	private String userBalance;
	private String userID;
	
	public String getAccountType() {
		return accountType;
	}
	public String getAddTime() {
		return addTime;
	}
	public String getChangeAmount() {
		return changeAmount;
	}
	public String getChangeDesc() {
		return changeDesc;
	}
	public String getChangeTitle() {
		return changeTitle;
	}
	public String getChangeType() {
		return changeType;
	}
	public String getHeadImg() {
		return headImg;
	}
	public String getInvitationCount() {
		return invitationCount;
	}
	public String getInvitationSum() {
		return invitationSum;
	}
	public String getIsIncome() {
		return isIncome;
	}
	public String getMemo() {
		return memo;
	}
	public String getNickName() {
		return nickName;
	}
	public String getOrderID() {
		return orderID;
	}
	public String getRecordID() {
		return recordID;
	}
	public String getSourceUserID() {
		return sourceUserID;
	}
	public String getUserBalance() {
		return userBalance;
	}
	public String getUserID() {
		return userID;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}
	public void setChangeDesc(String changeDesc) {
		this.changeDesc = changeDesc;
	}
	public void setChangeTitle(String changeTitle) {
		this.changeTitle = changeTitle;
	}
	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public void setInvitationCount(String invitationCount) {
		this.invitationCount = invitationCount;
	}
	public void setInvitationSum(String invitationSum) {
		this.invitationSum = invitationSum;
	}
	public void setIsIncome(String isIncome) {
		this.isIncome = isIncome;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}
	public void setSourceUserID(String sourceUserID) {
		this.sourceUserID = sourceUserID;
	}
	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
}
