/*
 * Builds a task's steps as stacked views, choosing a builder by step type: a link, reference
 * images, a single photo, copyable text, a screenshot gallery the worker fills, or a text input
 * the worker fills. The gallery and text-input steps are also indexed by step SN in galleryViews
 * and contentViews. Every later query reads only those two maps: validateSubmit checks
 * completeness, getChooseImageList and getSubmitInputContent collect entered data, and
 * setStepImages pushes picked paths into a gallery. One of the two loaders must run first, because
 * it sets contentWidth and editable, which the step builders read while creating views.
 */
package com.zenroto.shejiaoxuanshang.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ImageCropper;
import app.common.PictureHelper;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.TaskStepViewInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskStepView extends LinearLayout {

    /**
     * Screen width minus 30dp, set by each loader. Gallery widths subtract a further 70dp from it.
     */
    private int contentWidth;
    /**
     * Controls whether gallery steps allow adding images and whether text steps accept typing. It
     * must be set before the step views are built.
     */
    private boolean editable = false;
    /**
     * Assigned only by loadStepsByState; loadSteps leaves the previous value in place.
     * validateSubmit treats state "4" as allowing earlier submitted images to stand in for new
     * ones.
     */
    private String orderState;

    private List<TaskStepInfo> stepList;
    ResultCallback callback;

    /**
     * Keyed by step SN in insertion order. A repeated SN replaces the earlier entry, so only the
     * last view with that SN is validated and collected, although both are added to the layout.
     */
    private Map<String, TaskStepViewInfo> galleryViews = new LinkedHashMap<>();
    /**
     * Same keying as galleryViews, for the type-6 text input steps.
     */
    private Map<String, TaskStepViewInfo> contentViews = new LinkedHashMap<>();

    public TaskStepView(Context context) {
        this(context, null);
    }

    public TaskStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Editable only when orderDetailType is 0 and the order state is "1", "4" or "5". For example,
     * type 0 with state "2" is read-only, and type 1 with state "1" is read-only.
     */
    public void loadStepsByState(int orderDetailType, TaskInfo aTaskInfo, ResultCallback aCallback) {
        // On a 1080px-wide screen at density 3 this is 1080 - 90 = 990px.
        this.contentWidth = ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30);
        this.stepList = aTaskInfo.getTaskStepList();
        this.orderState = aTaskInfo.getOrderState();
        this.callback = aCallback;
        this.editable = false;
        if (0 == orderDetailType) {
            if ("1".equals(this.orderState)
                    || "4".equals(this.orderState)
                    || "5".equals(this.orderState)) {
                this.editable = true;
            }
        }
        // Both maps are cleared together with the children, so no later query reaches a view from
        // a previous load.
        this.removeAllViews();
        galleryViews.clear();
        contentViews.clear();
        // Step types outside 1 to 6 are skipped and add no view.
        for (int i = 0; i < stepList.size(); i++) {
            TaskStepInfo stepInfo = stepList.get(i);
            if ("1".equals(stepInfo.getTaskStepType())) {
                View linkView = createLinkStep(stepInfo);
                addView(linkView);
            } else if ("2".equals(stepInfo.getTaskStepType())) {
                View galleryView = createImageStep(stepInfo);
                addView(galleryView);
            } else if ("3".equals(stepInfo.getTaskStepType())) {
                View photoView = createPhotoStep(stepInfo);
                addView(photoView);
            } else if ("4".equals(stepInfo.getTaskStepType())) {
                View copyView = createCopyStep(stepInfo);
                addView(copyView);
            } else if ("5".equals(stepInfo.getTaskStepType())) {
                View galleryView = createGalleryStep(stepInfo);
                TaskStepViewInfo viewInfo = new TaskStepViewInfo();
                viewInfo.view = galleryView;
                viewInfo.stepInfo = stepInfo;
                galleryViews.put(stepInfo.getTaskStepSN(), viewInfo);
                addView(galleryView);
            } else if ("6".equals(stepInfo.getTaskStepType())) {
                View gatherView = createTextStep(stepInfo);
                TaskStepViewInfo viewInfo = new TaskStepViewInfo();
                viewInfo.view = gatherView;
                viewInfo.stepInfo = stepInfo;
                contentViews.put(stepInfo.getTaskStepSN(), viewInfo);
                addView(gatherView);
            }
        }
    }

    /**
     * Builds the same views as loadStepsByState, but the caller decides editability directly.
     * orderState is not updated here.
     */
    public void loadSteps(boolean isEditable, List<TaskStepInfo> aStepList, ResultCallback aCallback) {
        this.contentWidth = ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30);
        this.stepList = aStepList;
        this.callback = aCallback;
        this.editable = isEditable;
        this.removeAllViews();
        galleryViews.clear();
        contentViews.clear();
        for (int i = 0; i < stepList.size(); i++) {
            TaskStepInfo stepInfo = stepList.get(i);
            if ("1".equals(stepInfo.getTaskStepType())) {
                View linkView = createLinkStep(stepInfo);
                addView(linkView);
            } else if ("2".equals(stepInfo.getTaskStepType())) {
                View galleryView = createImageStep(stepInfo);
                addView(galleryView);
            } else if ("3".equals(stepInfo.getTaskStepType())) {
                View photoView = createPhotoStep(stepInfo);
                addView(photoView);
            } else if ("4".equals(stepInfo.getTaskStepType())) {
                View copyView = createCopyStep(stepInfo);
                addView(copyView);
            } else if ("5".equals(stepInfo.getTaskStepType())) {
                //5、收集截图
                View galleryView = createGalleryStep(stepInfo);
                TaskStepViewInfo viewInfo = new TaskStepViewInfo();
                viewInfo.view = galleryView;
                viewInfo.stepInfo = stepInfo;
                galleryViews.put(stepInfo.getTaskStepSN(), viewInfo);
                addView(galleryView);
            } else if ("6".equals(stepInfo.getTaskStepType())) {
                //6、收集输入内容
                View gatherView = createTextStep(stepInfo);
                TaskStepViewInfo viewInfo = new TaskStepViewInfo();
                viewInfo.view = gatherView;
                viewInfo.stepInfo = stepInfo;
                contentViews.put(stepInfo.getTaskStepSN(), viewInfo);
                addView(gatherView);
            }
        }
    }

    /**
     * Tapping the content text opens the web view screen, passing the step explanation as its
     * title and the step content as its URL. The tag records the step type on the root view.
     */
    private View createLinkStep(TaskStepInfo aInfo) {
        View layout = View.inflate(getContext(), R.layout.task_view_step_1, null);
        TextView noTv = layout.findViewById(R.id.tv_step_1_no);
        TextView hintTv = layout.findViewById(R.id.tv_task_step_1_hint);
        TextView contentTv = layout.findViewById(R.id.tv_task_step_1_content);
        noTv.setText(aInfo.getTaskStepSN());
        hintTv.setText(aInfo.getStepExplain());
        contentTv.setText(aInfo.getTaskStepContent());
        contentTv.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
            intent.putExtra("title", aInfo.getStepExplain());
            intent.putExtra("url", aInfo.getTaskStepContent());
            getContext().startActivity(intent);
        });
        layout.setTag(1);
        return layout;
    }

    /**
     * A read-only preview gallery: up to 9 images in 3 columns, adding disabled, and taps handled
     * by TaskStepPreviewListener. Its content is parsed as a JSON array of objects with ThumbImg,
     * BigImg and SourceImg.
     */
    private View createImageStep(TaskStepInfo aInfo) {
        View layout = View.inflate(getContext(), R.layout.task_view_step_2, null);
        TextView noTv = layout.findViewById(R.id.tv_step_2_no);
        TextView hintTv = layout.findViewById(R.id.tv_task_step_2_hint);
        TaskGalleryImageView galleryImageView = layout.findViewById(R.id.view_task_step_2_gallery);
        noTv.setText(aInfo.getTaskStepSN());
        hintTv.setText(aInfo.getStepExplain());
        TaskGalleryImageView.GalleryConfig config = new TaskGalleryImageView.GalleryConfig(getContext());
        config.setMaxCount(9);
        config.setPlaceholder(R.drawable.default_img_1_1);
        config.setAddEnabled(false);
        config.setColumnCount(3);
        // For a 990px contentWidth at density 3, the gallery gets 990 - 210 = 780px.
        config.setWidth(contentWidth - DensityUtils.dip2px(getContext(), 70));
        config.setCallback(new TaskStepPreviewListener(this));
        galleryImageView.setConfig(config);
        List<GalleryUploadImageInfo> contentImages = new ArrayList<>();
        try {
            // Invalid JSON is logged and leaves the gallery empty. A non-object element makes the
            // next optString call throw, which is caught, so images parsed before it are kept.
            JSONArray array = new JSONArray(aInfo.getTaskStepContent());
            if (array.length() > 0) {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    GalleryUploadImageInfo image = new GalleryUploadImageInfo();
                    image.setThumbImage(object.optString("ThumbImg"));
                    image.setBigImage(object.optString("BigImg"));
                    image.setSourceImage(object.optString("SourceImg"));
                    image.setExplain(getContext().getString(R.string.task_gallery_explain));
                    contentImages.add(image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        galleryImageView.appendImages(contentImages);
        layout.setTag(2);
        return layout;
    }

    /**
     * Parses the same JSON image format, but shows only the first image's thumbnail.
     */
    private View createPhotoStep(TaskStepInfo aInfo) {
        View layout = View.inflate(getContext(), R.layout.task_view_step_3, null);
        TextView noTv = layout.findViewById(R.id.tv_step_3_no);
        TextView hintTv = layout.findViewById(R.id.tv_task_step_3_hint);
        ImageView contentImage = layout.findViewById(R.id.iv_task_step_3_content);
        noTv.setText(aInfo.getTaskStepSN());
        hintTv.setText(aInfo.getStepExplain());
        List<GalleryUploadImageInfo> images = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(aInfo.getTaskStepContent());
            if (array.length() > 0) {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    GalleryUploadImageInfo image = new GalleryUploadImageInfo();
                    image.setThumbImage(object.optString("ThumbImg"));
                    image.setBigImage(object.optString("BigImg"));
                    image.setSourceImage(object.optString("SourceImg"));
                    images.add(image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (images.size() > 0) {
            // With no parsed images, the ImageView keeps its layout default and gets no click
            // handler.
            ImageLoader.loadCenterCrop(getContext(), R.drawable.default_img_1_1, images.get(0).getThumbImage(), contentImage);
            // The browser opens at index 0 with every parsed image, not only the one shown.
            contentImage.setOnClickListener(v -> PictureHelper.openBrowser(getContext(), 0, (ArrayList)images));
        }
        layout.setTag(3);
        return layout;
    }

    /**
     * Shows the step content as text and places it on the clipboard when the copy button is
     * tapped.
     */
    private View createCopyStep(TaskStepInfo aInfo) {
        View layout = View.inflate(getContext(), R.layout.task_view_step_4, null);
        TextView noTv = layout.findViewById(R.id.tv_step_4_no);
        TextView hintTv = layout.findViewById(R.id.tv_task_step_4_hint);
        TextView contentTv = layout.findViewById(R.id.tv_task_step_4_content);
        TextView copyTv = layout.findViewById(R.id.tv_task_step_4_copy);
        noTv.setText(aInfo.getTaskStepSN());
        hintTv.setText(aInfo.getStepExplain());
        contentTv.setText(aInfo.getTaskStepContent());
        copyTv.setOnClickListener(v -> ImageCropper.copyToClipboard(getContext(), aInfo.getTaskStepContent())
        );
        layout.setTag(4);
        return layout;
    }

    /**
     * Builds the worker's screenshot gallery. The step content supplies example images, labelled
     * with the examples text. The step's earlier SubmitContent supplies previously submitted
     * images, shown after the examples.
     */
    private View createGalleryStep(TaskStepInfo aInfo) {
        View layout = View.inflate(getContext(), R.layout.task_view_step_5, null);
        TextView noTv = layout.findViewById(R.id.tv_step_5_no);
        TextView hintTv = layout.findViewById(R.id.tv_task_step_5_hint);
        TaskGalleryImageView galleryImageView = layout.findViewById(R.id.view_task_step_5_gallery);
        noTv.setText(aInfo.getTaskStepSN());
        hintTv.setText(aInfo.getStepExplain());
        List<GalleryUploadImageInfo> contentImages = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(aInfo.getTaskStepContent());
            if (array.length() > 0) {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    GalleryUploadImageInfo image = new GalleryUploadImageInfo();
                    image.setThumbImage(object.optString("ThumbImg"));
                    image.setBigImage(object.optString("BigImg"));
                    image.setSourceImage(object.optString("SourceImg"));
                    image.setExplain(getContext().getString(R.string.task_gallery_examples));
                    contentImages.add(image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<GalleryUploadImageInfo> submitImages = new ArrayList<>();
        List<UploadGalleryInfo> submitGallery = new ArrayList<>();
        // Each earlier submitted image is parsed twice: once as a display entry for the gallery,
        // and once as an UploadGalleryInfo that keeps its URLs.
        if (!TextUtils.isEmpty(aInfo.getSubmitContent())) {
            try {
                JSONArray array = new JSONArray(aInfo.getSubmitContent());
                if (array.length() > 0) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.optJSONObject(j);
                        GalleryUploadImageInfo image1 = new GalleryUploadImageInfo();
                        image1.setThumbImage(object.optString("ThumbImg"));
                        image1.setBigImage(object.optString("BigImg"));
                        image1.setSourceImage(object.optString("SourceImg"));
                        submitImages.add(image1);
                        UploadGalleryInfo image2 = new UploadGalleryInfo();
                        image2.setThumbImgUrl(object.optString("ThumbImg"));
                        image2.setBigImgUrl(object.optString("BigImg"));
                        image2.setSourceImgUrl(object.optString("SourceImg"));
                        submitGallery.add(image2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stored on the step even when empty, replacing any earlier value. hasEmptySubmitGallery
        // later reads this list.
        aInfo.setSubmitGalleryInfos(submitGallery);
        TaskGalleryImageView.GalleryConfig config = new TaskGalleryImageView.GalleryConfig(getContext());
        config.setPlaceholder(R.drawable.default_img_1_1);
        // Adding images is allowed only in editable mode.
        config.setAddEnabled(editable);
        config.setColumnCount(3);
        config.setWidth(contentWidth - DensityUtils.dip2px(getContext(), 70));
        // In editable mode the cap leaves six slots beyond the examples: with 2 examples the cap
        // is 8. Read-only galleries cap at 9.
        config.setMaxCount(editable ? contentImages.size() + 6 : 9);
        // The listener receives the step and the same submitGallery list that was stored on it
        // above.
        config.setCallback(new TaskStepGalleryListener(this, aInfo, submitGallery));
        galleryImageView.setConfig(config);
        // Examples go in before submissions, so the gallery order is all examples, then all
        // earlier submissions.
        galleryImageView.appendImages(contentImages);
        galleryImageView.appendImages(submitImages);
        layout.setTag(5);
        return layout;
    }

    /**
     * A disabled EditText shows an earlier submission without allowing edits. An empty or null
     * submission leaves the field as inflated.
     */
    private View createTextStep(TaskStepInfo aInfo) {
        View layout = View.inflate(getContext(), R.layout.task_view_step_6, null);
        TextView noTv = layout.findViewById(R.id.tv_step_6_no);
        TextView hintTv = layout.findViewById(R.id.tv_task_step_6_hint);
        EditText et = layout.findViewById(R.id.et_task_step_6_content);
        noTv.setText(aInfo.getTaskStepSN());
        hintTv.setText(aInfo.getStepExplain());
        et.setEnabled(editable);
        if (!TextUtils.isEmpty(aInfo.getSubmitContent())) {
            et.setText(aInfo.getSubmitContent());
        }
        layout.setTag(6);
        return layout;
    }

    /**
     * 刷新相册图片
     *
     * @param stepSelNo
     * @param imagePathList
     */
    public void setStepImages(String stepSelNo, List<String> imagePathList) {
        if (galleryViews.containsKey(stepSelNo)) {
            TaskStepViewInfo viewInfo = galleryViews.get(stepSelNo);
            // The gallery is looked up by id inside the stored step view, so the stored view must
            // be the inflated step-5 layout.
            TaskGalleryImageView galleryView = viewInfo.view.findViewById(R.id.view_task_step_5_gallery);
            galleryView.setImagePaths(imagePathList);
        }
    }

    /**
     * 检查是否有相册步骤
     *
     * @return true: 有相册步骤 false：没有
     */
    public boolean hasGallerySteps() {
        return (galleryViews != null && galleryViews.size() > 0);
    }

    /**
     * 检查是否有未填写的输入步骤
     *
     * @return true: 有空的输入 false：没有
     */
    public boolean hasEmptyTextInput() {
        // Returns true at the first text step whose field has zero length. A field holding only
        // spaces counts as filled.
        Iterator<Map.Entry<String, TaskStepViewInfo>> iterator = contentViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TaskStepViewInfo> entry = iterator.next();
            TaskStepViewInfo viewInfo = entry.getValue();
            EditText et = viewInfo.view.findViewById(R.id.et_task_step_6_content);
            if (TextUtils.isEmpty(et.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否有空的相册步骤
     *
     * @return true: 有空的相册步骤 false：没有
     */
    public boolean hasEmptyGallery() {
        // True as soon as any gallery step reports a null or empty choose-image list.
        Iterator<Map.Entry<String, TaskStepViewInfo>> iterator = galleryViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TaskStepViewInfo> entry = iterator.next();
            TaskStepViewInfo viewInfo = entry.getValue();
            TaskGalleryImageView view = viewInfo.view.findViewById(R.id.view_task_step_5_gallery);
            if (view.getChooseImageList() == null || view.getChooseImageList().size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取相册图片
     *
     * @return 图片列表
     */
    public List<GalleryUploadImageInfo> getChooseImageList() {
        // Concatenates each gallery step's chosen images in map insertion order. It also records
        // each step's count in uploadImageSize, so the flat list can be split back per step:
        // counts 2 and 3 mean the first 2 images belong to the first step and the next 3 to the
        // second.
        List<GalleryUploadImageInfo> chooseImageList = new ArrayList<>();
        Iterator<Map.Entry<String, TaskStepViewInfo>> iterator = galleryViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TaskStepViewInfo> entry = iterator.next();
            TaskStepViewInfo viewInfo = entry.getValue();
            TaskGalleryImageView view = viewInfo.view.findViewById(R.id.view_task_step_5_gallery);
            chooseImageList.addAll(view.getChooseImageList());
            // uploadImageSize is filled only here, so this method must run before anything reads
            // that field.
            viewInfo.uploadImageSize = view.getChooseImageList().size();
        }
        return chooseImageList;
    }

    public Map<String, TaskStepViewInfo> getSubmitInputContent() {
        Iterator<Map.Entry<String, TaskStepViewInfo>> iterator = contentViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TaskStepViewInfo> entry = iterator.next();
            TaskStepViewInfo viewInfo = entry.getValue();
            EditText et = viewInfo.view.findViewById(R.id.et_task_step_6_content);
            // Copies the current field text into each entry. The map returned below is the live
            // contentViews map itself.
            viewInfo.submitInputContent = et.getText().toString();
        }
        return contentViews;
    }

    /**
     * Returns the live galleryViews map, including each step's stored submit-gallery list.
     */
    public Map<String, TaskStepViewInfo> getSubmitNoDeleteImageList() {
        return galleryViews;
    }

    /**
     * 验证提交数据是否填写完成
     *
     * @return true完成 false未完成
     */
    public boolean validateSubmit() {
        // Checks galleries before text inputs and stops at the first failure, showing one toast
        // and returning false.
        if (galleryViews.size() > 0) {
            if (hasEmptyGallery()) {
                //订单状态为4时，可沿用已提交过的图片
                if (!"4".equals(orderState)) {
                    // In any order state other than "4", an empty gallery fails at once.
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.order_step_gallery_empty);
                    return false;
                }
                // In state "4", the step passes only when every gallery step still has earlier
                // submitted images. This covers all gallery steps, not just those with an empty
                // selection.
                if (hasEmptySubmitGallery()) {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.order_step_gallery_empty);
                    return false;
                }
            }
        }
        // Text inputs are checked only after the gallery checks pass.
        if (contentViews.size() > 0) {
            if (hasEmptyTextInput()) {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.order_step_content_empty);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否有空的提交相册步骤
     *
     * @return true: 有空的相册步骤 false：没有
     */
    public boolean hasEmptySubmitGallery() {
        Iterator<Map.Entry<String, TaskStepViewInfo>> iterator = galleryViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TaskStepViewInfo> entry = iterator.next();
            TaskStepViewInfo viewInfo = entry.getValue();
            // Reads the list that createGalleryStep stored on each step. A null or empty list
            // counts as no earlier submission.
            if (viewInfo.stepInfo.getSubmitGalleryInfos() == null || viewInfo.stepInfo.getSubmitGalleryInfos().size() == 0) {
                return true;
            }
        }
        return false;
    }
}
