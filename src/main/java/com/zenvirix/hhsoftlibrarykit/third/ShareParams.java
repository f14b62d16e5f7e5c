/*
 * Mutable holder of share settings, filled through setters and read by the share code in QQTools.
 * That code chooses the request type from shareType. It uses imageUrl when it is non-empty, and
 * otherwise saves image to localImagePath and shares that file instead. The activity set here is
 * the one handed to the Tencent SDK when a share starts. Only getters and setters are present, and
 * nothing is validated.
 */
package com.zenvirix.hhsoftlibrarykit.third;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 分享参数
 */
public class ShareParams {
    //分享标题
    private String title;
    //点开之后的网页
    private String targetUrl;
    //图片
    private Bitmap image;
    /**
     * When this is empty, QQTools calls HHSoftFileUtils.saveBitmap(image, localImagePath) and
     * shares the returned path in its place.
     */
    private String imageUrl;
    private String localImagePath;//本地路径
    /**
     * QQTools.shareToQQ builds a text-and-image bundle for 0 and an image-only bundle for 1; any
     * other value leaves it with no bundle, so nothing is shared.
     */
    private int shareType = 0;//分享类型,0图文,1纯图片
    private int sceneFlag = 0;
    private int actionFlag = 0;
    private int extraFlag = 0;
    private String summary; //摘要
    /**
     * Passed to Tencent's share calls, so set it before sharing.
     */
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActionFlag(int actionFlag) {
        this.actionFlag = actionFlag;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getActionFlag() {
        return actionFlag;
    }

    public int getSceneFlag() {
        return sceneFlag;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getShareType()

    {
        return shareType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setSceneFlag(int sceneFlag) {
        this.sceneFlag = sceneFlag;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
