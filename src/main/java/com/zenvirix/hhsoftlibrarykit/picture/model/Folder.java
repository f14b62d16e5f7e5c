/*
 * Mutable holder for one folder in the picker list: display name, directory path, cover path, item
 * count, checked flag and media. imageNum is a separate field from images, so whoever changes
 * images must update it, as MediaLoader.toFolders does after each add.
 */
package com.zenvirix.hhsoftlibrarykit.picture.model;

import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体所在的文件夹，第一个为“全部”
 */
public class Folder {
	private String name;
	private String path;
	private String firstImagePath;
	private int imageNum;
	/**
	 * Set by FolderAdapter so that exactly one folder shows as current.
	 */
	private boolean checked;
	private List<MediaItem> images = new ArrayList<MediaItem>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getImageNum() {
		return imageNum;
	}

	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public List<MediaItem> getImages() {
		return images;
	}

	public void setImages(List<MediaItem> images) {
		this.images = images;
	}
}
