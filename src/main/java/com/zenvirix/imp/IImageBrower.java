package com.zenvirix.imp;

import java.io.Serializable;
import java.util.Map;

/**
 * 图片浏览的数据，列表通过Intent传给图片浏览页面
 */
public interface IImageBrower extends Serializable {

	/**
	 * 大图地址
	 */
	String bigImage();

	/**
	 * 原图地址
	 */
	String sourceImage();

	/**
	 * 缩略图地址
	 */
	String thumbImage();

	/**
	 * 类型，"2"表示视频
	 */
	String imageType();

	/**
	 * 是否是gif
	 */
	boolean isGif();

	/**
	 * 视频地址
	 */
	String videoPath();

	/**
	 * 图片宽高
	 */
	Map<String, Integer> widthAndHeight();
}
