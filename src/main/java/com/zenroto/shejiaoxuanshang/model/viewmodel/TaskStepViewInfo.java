/*
 * Public mutable fields tie a TaskStepInfo to its input text, upload list, upload count and an
 * Android View.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import android.view.View;

import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskStepViewInfo {
    public TaskStepInfo stepInfo;

    public String submitInputContent;
    /**
     * Starts as an empty list, so it is non-null until reassigned.
     */
    public List<UploadGalleryInfo> submitGalleryInfos = new ArrayList<UploadGalleryInfo>();
    public int uploadImageSize = 0;
    public View view;

}
