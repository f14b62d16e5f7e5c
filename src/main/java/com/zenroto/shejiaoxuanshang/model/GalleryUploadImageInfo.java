/*
 * Holds one entry of the image grid and exposes its addresses through IImageBrower, so one object
 * can be drawn in the grid and handed to an image browser. galleryId has no setter, so an entry
 * built with either constructor keeps it null.
 */
package com.zenroto.shejiaoxuanshang.model;

import com.zenvirix.imp.IImageBrower;

import java.util.Map;

/**
 * 相册控件中的一张图片。thumbImage 为 "add" 的一项是添加按钮，不是图片；本地选的图片
 * thumbImage 和 bigImage 都是文件路径。
 */
public class GalleryUploadImageInfo implements IImageBrower {
    private String bigImage;//大图
    private String explain;//图片说明
    private String galleryId;//图库编号
    private int mark;//认证图片序号 1：正面 2：反面 3：相关照片
    private String sourceImage;//原图
    private String thumbImage;//缩略图
    private boolean upLoad;//是否需要上传

    public GalleryUploadImageInfo() {
    }

    /**
     * The grid uses this with the marker "add" for its add button, and addImages uses it with a
     * local path, then sets bigImage to the same path.
     */
    public GalleryUploadImageInfo(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getExplain() {
        return explain;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public int getMark() {
        return mark;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public boolean isUpLoad() {
        return upLoad;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setUpLoad(boolean upLoad) {
        this.upLoad = upLoad;
    }

    /**
     * The interface accessors return the same fields as the bean getters, so bigImage() and
     * getBigImage() always agree.
     */
    @Override
    public String bigImage() {
        return bigImage;
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    @Override
    public String thumbImage() {
        return thumbImage;
    }

    /**
     * No type, GIF flag, video path or size is stored, so these four return null, false, null and
     * null, and a caller must handle a null size map.
     */
    @Override
    public String imageType() {
        return null;
    }

    @Override
    public boolean isGif() {
        return false;
    }

    @Override
    public String videoPath() {
        return null;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }
}
