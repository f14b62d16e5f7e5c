/*
 * Holds one image belonging to a dynamic record and exposes it through IImageBrower. The three
 * image paths come back both from the getters and from the interface methods, which read the same
 * fields. The remaining interface methods return fixed values instead of stored data.
 */
package com.zenroto.shejiaoxuanshang.model;

import com.zenvirix.imp.IImageBrower;

import java.util.Map;

public class DynamicGalleryInfo implements IImageBrower {
	private String bigImg;
	private String dynamicGalleryID;
	private String dynamicID;
	private String sourceImg;
	private String thumbImg;

	public String getBigImg() {
		return bigImg;
	}

	public String getDynamicGalleryID() {
		return dynamicGalleryID;
	}

	public String getDynamicID() {
		return dynamicID;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public void setDynamicGalleryID(String dynamicGalleryID) {
		this.dynamicGalleryID = dynamicGalleryID;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	@Override
	public String sourceImage() {
		return sourceImg;
	}

	@Override
	public String thumbImage() {
		return thumbImg;
	}

	@Override
	public String bigImage() {
		return bigImg;
	}

	/**
	 * Returns null rather than a map, so a caller going through the interface gets no width or
	 * height for these images and has to handle that null.
	 */
	@Override
	public Map<String, Integer> widthAndHeight() {
		return null;
	}

	@Override
	public String imageType() {
		return null;
	}

	@Override
	public String videoPath() {
		return null;
	}

	@Override
	public boolean isGif() {
		return false;
	}

}
