/*
 * Serializable value object for one local media file, so whole lists can travel in Intents between
 * the picker and its caller. MediaLoader fills it from the media store. It defines no equals or
 * hashCode, so list lookups compare instances.
 */
package com.zenvirix.hhsoftlibrarykit.picture.entity;

import java.io.Serializable;

/**
 * 选择器选中的一个本地媒体（图片、视频或音频）
 */
public class MediaItem implements Serializable {
	/**
	 * 文件路径，Android Q 拍摄的为 content Uri 字符串
	 */
	private String path;

	/**
	 * The MIME string from the media store; getMediaType derives mediaType from it.
	 */
	private String mimeType;

	/**
	 * 视频或音频时长，毫秒
	 */
	private long duration;

	/**
	 * 1 图片 2 视频 3 音频
	 */
	private int mediaType;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	// 选择器不压缩也不裁剪（PictureHelper 关闭了压缩，裁剪由调用方用 ImageCropper 完成），
	// 所以压缩和裁剪后的路径就是原路径。

	public boolean isCompressed() {
		return false;
	}

	public String getCompressPath() {
		return path;
	}

	public boolean isCut() {
		return false;
	}

	public String getCutPath() {
		return path;
	}
}
