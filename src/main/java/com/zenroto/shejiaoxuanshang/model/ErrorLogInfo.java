/*
 * Holds one logged error as seven String fields: line, message, number, procedure, severity, state
 * and time. Each field has a getter and a setter that pass values through unchanged.
 */
package com.zenroto.shejiaoxuanshang.model;

public class ErrorLogInfo {
	private String errLine;
	private String errMsg;
	private String errNum;
	private String errProc;
	private String errSev;
	private String errState;
	private String errTime;
	public String getErrLine() {
		return errLine;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public String getErrProc() {
		return errProc;
	}
	public String getErrSev() {
		return errSev;
	}
	public String getErrState() {
		return errState;
	}
	public String getErrTime() {
		return errTime;
	}
	/**
	 * errNum's accessors are spelled geterrNum and seterrNum with a lowercase e, so callers must
	 * use these exact names; looking up getErrNum by name finds no method.
	 */
	public String geterrNum() {
		return errNum;
	}
	public void setErrLine(String errLine) {
		this.errLine = errLine;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public void setErrProc(String errProc) {
		this.errProc = errProc;
	}
	public void setErrSev(String errSev) {
		this.errSev = errSev;
	}
	public void setErrState(String errState) {
		this.errState = errState;
	}
	public void setErrTime(String errTime) {
		this.errTime = errTime;
	}
	public void seterrNum(String errNum) {
		this.errNum = errNum;
	}
	
}
