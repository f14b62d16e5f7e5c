/*
 * Stores one explanatory text entry with its ID, title, content and an isEditor flag, all as
 * Strings. Getters and setters return and store each value unchanged, and the flag is never
 * interpreted here, so any string is accepted.
 */
package com.zenroto.shejiaoxuanshang.model;

public class ExplainSetting {
	private String explainContent;
	private String explainID;
	private String explainTitle;
	private String isEditor;
	public String getExplainContent() {
		return explainContent;
	}
	public String getExplainID() {
		return explainID;
	}
	public String getExplainTitle() {
		return explainTitle;
	}
	public String getIsEditor() {
		return isEditor;
	}
	public void setExplainContent(String explainContent) {
		this.explainContent = explainContent;
	}
	public void setExplainID(String explainID) {
		this.explainID = explainID;
	}
	public void setExplainTitle(String explainTitle) {
		this.explainTitle = explainTitle;
	}
	public void setIsEditor(String isEditor) {
		this.isEditor = isEditor;
	}
}
