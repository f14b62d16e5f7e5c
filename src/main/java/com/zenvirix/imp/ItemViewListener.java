package com.zenvirix.imp;

import android.view.View;

/**
 * 条目操作事件
 * 
 *
 */
public interface ItemViewListener {

	/**
	 * 单击
	 * 
	 * @param position
	 *            ：position
	 * @param view
	 *            ：view
	 */
	void onItemClick(int position, View view);

	/**
	 * 操作条目布局 单击
	 * 
	 * @param position
	 *            ：position
	 * @param operationid
	 *            ：操作id
	 * @param view
	 *            ：布局
	 */
	void onItemViewClick(int position, int operationid, View view);
}
