/*
 * Carries the thumbnail, large and source addresses that an upload returns for one picture. It
 * also turns a list of them into the JSON array text used on submit. It is Serializable, so
 * instances can be put in a Bundle.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 上传图片接口返回的一张图片的三个地址
 */
public class UploadGalleryInfo implements Serializable {
    private String bigImgUrl;//大图地址
    private String sourceImgUrl;//原图地址
    private String thumbImgUrl;//缩略图地址

    /**
     * 转成提交用的图片 JSON：[{"ThumbImg": "...", "BigImg": "...", "SourceImg": "..."}, ...]
     */
    public static String toUploadJsonStr(List<UploadGalleryInfo> list) {
        JSONArray array = new JSONArray();
        try {
            // The array keeps the list order. A null list throws NullPointerException here, and
            // the JSONException catch does not handle that.
            for (UploadGalleryInfo info : list) {
                JSONObject object = new JSONObject();
                // In org.json, put with a null value removes the key, so a picture without a
                // thumbnail gets an object without ThumbImg rather than one holding null.
                object.put("ThumbImg", info.thumbImgUrl);
                object.put("BigImg", info.bigImgUrl);
                object.put("SourceImg", info.sourceImgUrl);
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getSourceImgUrl() {
        return sourceImgUrl;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public void setSourceImgUrl(String sourceImgUrl) {
        this.sourceImgUrl = sourceImgUrl;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }
}
