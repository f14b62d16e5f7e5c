/*
 * Lets the user add or edit an image-based task step whose kind comes from the intent's "type"
 * extra. Kinds "0", "1" and "2" show an image gallery, with kind "1" limited to one image. Any
 * other kind hides the gallery and keeps only a text explanation. Picked images come back through
 * onActivityResult into the gallery. On submit, local images are uploaded first. Then the
 * already-online and newly uploaded images are written as a JSON array into the step content, and
 * the step is returned under "stepInfo" with RESULT_OK.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.common.PictureHelper;
import app.net2.UserRequests;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加步骤，图文说明
 */

public class AddStepPictureTextActivity extends BaseListActivity {
    private GalleryUploadImageView pictureGallery;
    private EditText explainEdit;
    private TextView addButton;
    /**
     * Holds the upload result list. It is assigned inside the upload callback and read there when
     * building the content JSON.
     */
    private List<UploadGalleryInfo> uploadImages = new ArrayList<>();
    /**
     * 步骤类型
     */
    private String pictureType = "0";
    /**
     * 步骤信息
     */
    private TaskStepInfo stepInfo;
    // 步骤说明
    private String stepExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureType = getIntent().getStringExtra("type");
        stepInfo = (TaskStepInfo) getIntent().getSerializableExtra("stepInfo");
        if ("0".equals(pictureType)) {
            getLoadView().getTitleView().setText(R.string.picture_text_explain);
        } else if ("1".equals(pictureType)) {
            getLoadView().getTitleView().setText(R.string.upload_qr_code);
        } else if ("2".equals(pictureType)) {
            getLoadView().getTitleView().setText(R.string.gallery_screenshot);
        } else {
            getLoadView().getTitleView().setText(R.string.gallery_info);
        }
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.activity_add_step_picture_text, null);
        explainEdit = (EditText) contentView.findViewById(R.id.et_add_step_picture_content);
        pictureGallery = (GalleryUploadImageView) contentView.findViewById(R.id.giv_add_step_picture);
        addButton = (TextView) contentView.findViewById(R.id.tv_add_step_picture_add);
        getContentContainer().addView(contentView);
        GalleryUploadImageView.GalleryConfigBuilder builder = new GalleryUploadImageView.GalleryConfigBuilder(getContext());
        // Nine images by default. Width is the screen width minus 70dp, converted to pixels for
        // this device.
        builder.setMaxCount(9);
        builder.setSpacing(DensityUtils.dip2px(getContext(), 10.0F));
        builder.setWidth(ViewSizeUtils.getScreenWidth(getContext())
                - DensityUtils.dip2px(getContext(), 70.0F));
        builder.setListener(new PictureGalleryListener());
        // Kind "1" overrides the earlier limit of nine with one. The builder is only applied by
        // setConfig below, so the later call wins.
        if ("1".equals(pictureType)) {
            builder.setMaxCount(1);
        }
        pictureGallery.setConfig(builder);
        if (stepInfo != null) {
            explainEdit.setText(stepInfo.getStepExplain());
            explainEdit.setSelection(stepInfo.getStepExplain().length());
            // This local list shadows the field of the same name and only feeds the gallery.
            List<GalleryUploadImageInfo> uploadImages = new ArrayList<>();
            try {
                // The stored content is parsed as a JSON array of objects with ThumbImg, SourceImg
                // and BigImg keys, the same format submit writes. If the JSON is malformed, the
                // stack trace is printed and any images parsed before the error are still shown.
                JSONArray array = new JSONArray(stepInfo.getTaskStepContent());
                JSONObject object;
                GalleryUploadImageInfo uploadImage;
                for (int i = 0; i < array.length(); i++) {
                    object = array.optJSONObject(i);
                    uploadImage = new GalleryUploadImageInfo();
                    uploadImage.setThumbImage(object.optString("ThumbImg"));
                    uploadImage.setSourceImage(object.optString("SourceImg"));
                    uploadImage.setBigImage(object.optString("BigImg"));
                    uploadImages.add(uploadImage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pictureGallery.setImages(uploadImages);
        } else {
            if ("0".equals(pictureType)) {
                explainEdit.setHint(R.string.hint_input_picture_explain);
            } else if ("1".equals(pictureType)) {
                explainEdit.setHint(R.string.hint_input_upload_qr_code);
            } else if ("2".equals(pictureType)) {
                explainEdit.setHint(R.string.hint_input_gallery_screenshot);
            } else {
                explainEdit.setHint(R.string.hint_input_gallery_info);
            }
        }
        // Only kinds "0", "1" and "2" show the gallery; every other kind hides it.
        if ("0".equals(pictureType)) {
            pictureGallery.setVisibility(View.VISIBLE);
        } else if ("1".equals(pictureType)) {
            pictureGallery.setVisibility(View.VISIBLE);
        } else if ("2".equals(pictureType)) {
            pictureGallery.setVisibility(View.VISIBLE);
        } else {
            pictureGallery.setVisibility(View.GONE);
        }
        addButton.setOnClickListener((v) -> submit());
    }

    /**
     * 提交
     */
    private void submit() {
        // Trimmed, so an explanation of only spaces counts as empty.
        stepExplain = explainEdit.getText().toString().trim();
        if (TextUtils.isEmpty(stepExplain)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_input_step_explain);
            return;
        }
        // Kind "3" needs no image: it sets type "6", clears the content and returns immediately
        // with no network call. Other kinds need at least one image. With none, kinds "0" to "2"
        // show a matching toast, while any other kind returns silently.
        if (!"3".equals(pictureType)) {
            if (pictureGallery.getChooseImageList().size() <= 0) {
                if ("0".equals(pictureType)) {
                    ToastLoadingManager.getInstance().showToast(getContext(),
                            getString(R.string.hint_upload_image));
                } else if ("1".equals(pictureType)) {
                    ToastLoadingManager.getInstance().showToast(getContext(),
                            getString(R.string.hint_upload_qr_code));
                } else if ("2".equals(pictureType)) {
                    ToastLoadingManager.getInstance().showToast(getContext(),
                            getString(R.string.hint_upload_screenshot));
                }
                return;
            }
            uploadAndSubmit();
        } else {
            if (stepInfo == null) {
                stepInfo = new TaskStepInfo();
                stepInfo.setTaskStepType("0");
            }
            stepInfo.setStepExplain(stepExplain);
            stepInfo.setTaskStepType("6");
            stepInfo.setTaskStepContent("");
            Intent intent = new Intent();
            intent.putExtra("stepInfo", stepInfo);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 上传图片并提交数据
     */
    private void uploadAndSubmit() {
        // Upload category sent to the server: "0" gives "9", "1" gives "10", "2" gives "11", and
        // any other kind keeps the default "9".
        String type = "9";
        switch (pictureType) {
            case "0":
                type = "9";
                break;
            case "1":
                type = "10";
                break;
            case "2":
                type = "11";
                break;
            default:
                break;
        }
        List<GalleryUploadImageInfo> onlineImageList = new ArrayList<>();
        List<GalleryUploadImageInfo> chooseImageList = new ArrayList<>();
        // Splits the gallery images. A thumbnail starting with "http:" counts as already on the
        // server and is kept as is; any other value is treated as a local file to upload. For
        // example, one remote and one local image give one entry in each list.
        for (int i = 0; i < pictureGallery.getChooseImageSize(); i++) {
            if (pictureGallery.getChooseImageList().get(i).getThumbImage().startsWith("http:")) {
                onlineImageList.add(pictureGallery.getChooseImageList().get(i));
            } else {
                chooseImageList.add(pictureGallery.getChooseImageList().get(i));
            }
        }
        // Uploads only the local images, under the tag "userUpLoadImgMulti", while a loading
        // dialog is shown.
        if (chooseImageList.size() > 0) {
            ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
            addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages(type,
                    chooseImageList, (taskTag, responseObject) -> {
                ToastLoadingManager.getInstance().dismissLoading();
                // Only code 100 completes the step. Any other code just dismisses the loading
                // dialog and leaves the screen open.
                if (100 == responseObject.code) {
                    uploadImages = (List<UploadGalleryInfo>) responseObject.object;
                    // A step created here gets no initial type. Kinds "0" to "2" then set "2", "3"
                    // or "5".
                    if (stepInfo == null) {
                        stepInfo = new TaskStepInfo();
                    }
                    stepInfo.setStepExplain(stepExplain);
                    if ("0".equals(pictureType)) {
                        stepInfo.setTaskStepType("2");
                    } else if ("1".equals(pictureType)) {
                        stepInfo.setTaskStepType("3");
                    } else if ("2".equals(pictureType)) {
                        stepInfo.setTaskStepType("5");
                    }

                    // The content JSON is built by hand: already-online images come first, then
                    // the newly uploaded ones. Each becomes {ThumbImg, BigImg, SourceImg} followed
                    // by a comma.
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");
                    for (int i = 0; i < onlineImageList.size(); i++) {
                        sb.append("{\"ThumbImg\": \"").append(onlineImageList.get(i).getThumbImage()).append("\",");
                        sb.append("\"BigImg\": \"").append(onlineImageList.get(i).getBigImage()).append("\",");
                        sb.append("\"SourceImg\": \"").append(onlineImageList.get(i).getSourceImage()).append("\"},");
                    }
                    for (int i = 0; i < uploadImages.size(); i++) {
                        sb.append("{\"ThumbImg\": \"").append(uploadImages.get(i).getThumbImgUrl()).append("\",");
                        sb.append("\"BigImg\": \"").append(uploadImages.get(i).getBigImgUrl()).append("\",");
                        sb.append("\"SourceImg\": \"").append(uploadImages.get(i).getSourceImgUrl()).append("\"},");
                    }
                    // Drops the trailing comma. With no images, sb is just "[" (length 1) and is
                    // left alone, which gives "[]". Two images give "[{..},{..}," which becomes
                    // "[{..},{..}]".
                    if (sb.length() > 1) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sb.append("]");
                    stepInfo.setTaskStepContent(sb.toString());
                    Intent intent = new Intent();
                    intent.putExtra("stepInfo", stepInfo);
                    this.setResult(RESULT_OK, intent);
                    finish();
                }
            }, (taskTag, exception) -> ErrorHandler.handleRequestFailure(getContext(), taskTag)));
        } else {
            // No local images, so nothing is uploaded: the content is built from the
            // already-online images alone and the step is returned at once.
            if (stepInfo == null) {
                stepInfo = new TaskStepInfo();
                stepInfo.setTaskStepType("0");
            }
            stepInfo.setStepExplain(stepExplain);
            // Same step type codes as the upload path: "2", "3" or "5" for kinds "0", "1" or "2".
            if ("0".equals(pictureType)) {
                stepInfo.setTaskStepType("2");
            } else if ("1".equals(pictureType)) {
                stepInfo.setTaskStepType("3");
            } else if ("2".equals(pictureType)) {
                stepInfo.setTaskStepType("5");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < onlineImageList.size(); i++) {
                sb.append("{\"ThumbImg\": \"").append(onlineImageList.get(i).getThumbImage()).append("\",");
                sb.append("\"BigImg\": \"").append(onlineImageList.get(i).getBigImage()).append("\",");
                sb.append("\"SourceImg\": \"").append(onlineImageList.get(i).getSourceImage()).append("\"},");
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("]");
            stepInfo.setTaskStepContent(sb.toString());
            Intent intent = new Intent();
            intent.putExtra("stepInfo", stepInfo);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with request code 188 are handled. Each picked item contributes its
        // compressed path if it was compressed, otherwise its original path. The paths are then
        // appended to the gallery.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<MediaItem> result = PictureResultParser.parseResult(data);
                List<String> imageList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    imageList.add(result.get(i).isCompressed() ? result.get(i).getCompressPath() :
                            result.get(i).getPath());
                }
                pictureGallery.addImages(imageList);
            }
        }
    }

    /**
     * Gallery callbacks for this screen. Add opens the picker with the count the gallery supplies.
     * Thumbnails load rounded through ImageLoader. Delete needs no extra work here.
     */
    private class PictureGalleryListener implements GalleryUploadImageView.GalleryListener {

        @Override
        public void onAddClick(int num) {
            PictureHelper.openPicker(getContext(), 1, num, true);
        }

        @Override
        public void onLoadImage(String url, ImageView imageView) {
            ImageLoader.loadRounded(getContext(), R.drawable.base_gallery_add, url, imageView);
        }

        @Override
        public void onImageClick(int position, List<GalleryUploadImageInfo> images) {
            // Builds a one-item list that copies the tapped image's big, thumbnail and source
            // URLs, then opens the browser with it.
            ArrayList<GalleryUploadImageInfo> list = new ArrayList<>();
            GalleryUploadImageInfo uploadImage = new GalleryUploadImageInfo();
            uploadImage.setBigImage(images.get(position).bigImage());
            uploadImage.setThumbImage(images.get(position).thumbImage());
            uploadImage.setSourceImage(images.get(position).sourceImage());
            list.add(uploadImage);
            PictureHelper.openBrowser(getContext(), position, list);
        }

        @Override
        public void onImageDelete(int position, String path) {
        }

    }
}
