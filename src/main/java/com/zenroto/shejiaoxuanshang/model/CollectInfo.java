/*
 * Links one user to one dynamic record through userID and dynamicID, with its own collectID and an
 * addTime string. Plain getters and setters pass each value through unchanged, and nothing here
 * prevents two instances for the same user and dynamic pair.
 */
package com.zenroto.shejiaoxuanshang.model;

public class CollectInfo {
	private String addTime;
	private String collectID;
	private String dynamicID;
	private String userID;

	public String getAddTime() {
		return addTime;
	}

	public String getCollectID() {
		return collectID;
	}

	public String getDynamicID() {
		return dynamicID;
	}

	public String getUserID() {
		return userID;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setCollectID(String collectID) {
		this.collectID = collectID;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
