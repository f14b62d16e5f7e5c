/*
 * Mutable holder for one help entry, with five text fields and a checked flag. Each field is read
 * and written through a plain getter and setter, with no validation and no derived values.
 */
package com.zenroto.shejiaoxuanshang.model;

public class UseHelperInfo {
	private String helperID;//帮助id
	private String helperTitle;//帮助标题
	private String helperContent;//帮助内容
	private String helperClassID;//帮助分类id
	private String helperClassName;//帮助分类名称
	/**
	 * A primitive, so it starts false and can never be null, unlike the String fields, which stay
	 * null until set.
	 */
	private boolean checked;
	
	public String getHelperClassID() {
		return helperClassID;
	}
	public void setHelperClassID(String helperClassID) {
		this.helperClassID = helperClassID;
	}
	public String getHelperClassName() {
		return helperClassName;
	}
	public void setHelperClassName(String helperClassName) {
		this.helperClassName = helperClassName;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	
	public String getHelperID() {
		return helperID;
	}
	public void setHelperID(String helperID) {
		this.helperID = helperID;
	}
	public String getHelperTitle() {
		return helperTitle;
	}
	public void setHelperTitle(String helperTitle) {
		this.helperTitle = helperTitle;
	}
	public String getHelperContent() {
		return helperContent;
	}
	public void setHelperContent(String helperContent) {
		this.helperContent = helperContent;
	}
	
	
}
