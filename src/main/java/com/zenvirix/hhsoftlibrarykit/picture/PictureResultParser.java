/*
 * Reads the selected media list that PictureBaseActivity.onResult stores in the result Intent.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.content.Intent;

import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取选择器返回的 Intent 中的选中媒体
 */
public class PictureResultParser {
	/**
	 * 选中列表在结果 Intent 中的键
	 */
	static final String EXTRA_RESULT = "picture_result";

	@SuppressWarnings("unchecked")
	public static List<MediaItem> parseResult(Intent data) {
		List<MediaItem> result = (List<MediaItem>) data.getSerializableExtra(EXTRA_RESULT);
		// A missing extra yields an empty list, so callers never get null.
		return result == null ? new ArrayList<MediaItem>() : result;
	}
}
