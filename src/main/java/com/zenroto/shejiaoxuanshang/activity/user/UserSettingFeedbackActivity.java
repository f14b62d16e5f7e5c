/*
 * Feedback screen where the user picks one of four types, writes a description, and may add a
 * phone number and up to nine images before submitting. With images, the images are uploaded first
 * and the returned list is sent with the text as a JSON string. Without images, the feedback is
 * sent at once with an empty image string. Picked photos come back through onActivityResult into
 * the gallery view, and a successful send closes the screen.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.util.ErrorHandler;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class UserSettingFeedbackActivity extends BaseListActivity {
    private NestRadioGroup typeGroup;
    private RadioButton type1Button;
    private RadioButton type2Button;
    private RadioButton type3Button;
    private RadioButton type4Button;
    private GalleryUploadImageView imageUploadView;
    private EditText phoneEdit;
    private EditText contentEdit;
    private TextView submitView;
    /**
     * Type code sent with the feedback, "1" to "4" for the four radio buttons; it stays "1" until
     * another button is checked.
     */
    private String feedbackType = "1";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getTitleView().setText(R.string.user_feed_back);
        getLoadView().getRightButton().setVisibility(View.GONE);
        getContentContainer().addView(createContentView());
        // This call must follow createContentView, which assigns typeGroup and the buttons that
        // this listener reads.
        bindTypeListener();
    }

    /**
     * 绑定类型选择点击事件
     */
    public void bindTypeListener() {
        // A checked id that matches none of the four buttons leaves feedbackType unchanged.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (type1Button.getId() == checkedId) {
                feedbackType = "1";
            } else if (type2Button.getId() == checkedId) {
                feedbackType = "2";
            } else if (type3Button.getId() == checkedId) {
                feedbackType = "3";
            } else if (type4Button.getId() == checkedId) {
                feedbackType = "4";
            }
        });
    }

    /**
     * 创建内容视图
     *
     * @return 内容视图
     */
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.activity_setting_feed_back, null);
        typeGroup = findView(view, R.id.rg_feed_back_type);
        type1Button = findView(view, R.id.rb_feed_back_type_1);
        type2Button = findView(view, R.id.rb_feed_back_type_2);
        type3Button = findView(view, R.id.rb_feed_back_type_3);
        type4Button = findView(view, R.id.rb_feed_back_type_4);
        imageUploadView = findView(view, R.id.guiv_feed_back);
        phoneEdit = findView(view, R.id.et_feed_back_phone);
        contentEdit = findView(view, R.id.et_feed_back_content);
        submitView = findView(view, R.id.tv_feed_back_submit);
        submitView.setOnClickListener(v -> {
            // 提交
            submitFeedback();
        });
        // The gallery takes at most nine images with 10dp gaps, laid out in the screen width minus
        // 40dp. For example, a 1080 px screen at density 3 gives 1080 - 120 = 960 px.
        GalleryUploadImageView.GalleryConfigBuilder builder = new GalleryUploadImageView.GalleryConfigBuilder(getContext());
        builder.setMaxCount(9);
        builder.setSpacing(DensityUtils.dip2px(getContext(), 10.0F));
        builder.setWidth((ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40.0F)));
        builder.setListener(new GalleryFeedbackListener(this));
        imageUploadView.setConfig(builder);
        return view;
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // 内容
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.detailed_description_question);
            return;
        }
        // With no images chosen, the upload step is skipped and the image argument is an empty
        // string.
        if (imageUploadView.getChooseImageList().size() == 0) {
            sendFeedback(content, "");
        } else {
            ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
            // The images go up first under type "1". Only a 100 response goes on to the feedback
            // request; any other code shows the server message and stops there.
            addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("1", imageUploadView.getChooseImageList(), (act, response) -> {
                ToastLoadingManager.getInstance().dismissLoading();
                if (100 == response.code) {
                    List<UploadGalleryInfo> list = (List<UploadGalleryInfo>) response.object;
                    // An empty uploaded list is sent as an empty string, so toUploadJsonStr is
                    // only called with at least one item.
                    String result = list.size() > 0 ? UploadGalleryInfo.toUploadJsonStr(list) : "";
                    sendFeedback(content, result);
                } else {
                    ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                }
            }, (e, obj) -> ErrorHandler.handleRequestFailure(getContext(), e)));
        }
    }

    /**
     * 发送反馈
     *
     * @param content 内容
     * @param imgJson 图片
     */
    private void sendFeedback(String content, String imgJson) {
        // The phone number is optional and is read only at this point, after any upload, so an
        // empty field sends an empty string.
        phone = phoneEdit.getText().toString().trim();
        // dismissLoading also closes the dialog shown before the upload. On code 100 the server
        // message is toasted and the screen finishes; otherwise the screen stays open and shows
        // the message.
        addRequest("feedbackInfo", UserRequests.submitFeedback(UserSession.getUserId(getContext()), content, feedbackType, phone, imgJson, (act, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            if (100 == response.code) {
                ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                finish();
            } else {
                ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            }
        }, (e, obj) -> ErrorHandler.handleRequestFailure(getContext(), e)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only results for request code 188 are handled. Each picked item adds its cropped
            // path if it was cut, or else its original path, in the order returned.
            if (requestCode == 188) {
                // 选择本地图片
                List<MediaItem> list = PictureResultParser.parseResult(data);
                List<String> images = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    images.add(list.get(i).isCut() ? list.get(i).getCutPath() : list.get(i).getPath());
                }
                imageUploadView.addImages(images);
            }
        }
    }
}
