package com.zenvirix.hhsoftlibrarykit.utils.dialog;

/**
 * 弹窗按钮类型
 */
public enum HHSoftDialogActionEnum {
	/**
	 * 右边按钮
	 */
	POSITIVE,
	/**
	 * 左边按钮
	 */
	NEGATIVE,
	/**
	 * 中间按钮
	 */
	NEUTRAL
}
