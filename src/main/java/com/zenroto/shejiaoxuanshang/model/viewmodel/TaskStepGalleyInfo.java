/*
 * Holds three image addresses for a task step and exposes them through the IImageBrower methods as
 * well as ordinary getters, both reading the same fields.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenvirix.imp.IImageBrower;

import java.util.Map;

public class TaskStepGalleyInfo implements IImageBrower {
    private String BigImg;
    private String SourceImg;
    private String ThumbImg;

    @Override
    public String bigImage() {
        return BigImg;
    }

    public String getBigImg() {
        return BigImg;
    }

    public String getSourceImg() {
        return SourceImg;
    }

    public String getThumbImg() {
        return ThumbImg;
    }

    public void setBigImg(String bigImg) {
        // Each parameter differs from its capitalised field only in case, so plain assignment
        // without this. reaches the field.
        BigImg = bigImg;
    }

    public void setSourceImg(String sourceImg) {
        SourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        ThumbImg = thumbImg;
    }

    @Override
    public String sourceImage() {
        return SourceImg;
    }

    @Override
    public String thumbImage() {
        return ThumbImg;
    }

    /**
     * imageType, videoPath and widthAndHeight all return null and isGif returns false whatever
     * images are set, so callers of the interface get no type, video or size data from this class.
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
