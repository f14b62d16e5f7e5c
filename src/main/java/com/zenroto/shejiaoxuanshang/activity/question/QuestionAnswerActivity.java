/*
 * Lets a user answer a question with text and up to nine pictures. Confirm requires non-empty
 * text. It then uploads any chosen pictures and posts the answer against the "questionsAnswersID"
 * extra. On success it sets RESULT_OK and closes, which QuestionInfoActivity uses, through its
 * request code 10, to reload the question and its answers. Picker results arrive through
 * onActivityResult and are added to the upload view, the same way as on the question form.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.UserSession;
import app.net2.UnionRequests;
import app.net2.UserRequests;
import app.base.BaseListActivity;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问的回答
 */
public class QuestionAnswerActivity extends BaseListActivity implements View.OnClickListener {

	private EditText contentInput;
	private GalleryUploadImageView imageUploadView;
	private TextView confirmView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadView().getTitleView().setText(getString(R.string.question_answer));
		getLoadView().setBottomLineVisibility(8);
		getContentContainer().addView(createView());
		initListeners();
	}

	private View createView() {
		View view = View.inflate(getContext(), R.layout.activity_question_answer, null);
		contentInput = (EditText) findView(view, R.id.et_question_answer_content);
		imageUploadView = (GalleryUploadImageView) findView(view, R.id.guiv_question_answer);
		confirmView = (TextView) findView(view, R.id.tv_question_answer_confirm);

		GalleryUploadImageView.GalleryConfigBuilder builder = new GalleryUploadImageView.GalleryConfigBuilder(getContext());
		builder.setMaxCount(9);
		builder.setSpacing(DensityUtils.dip2px(getContext(), 10.0F));
		// The grid width is the screen width minus 40dp of padding, with 10dp spacing between
		// cells.
		builder.setWidth(ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40.0F));
		builder.setListener(new QuestionGalleryListener(this));
		imageUploadView.setConfig(builder);
		return view;
	}

	private void initListeners() {
		confirmView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 188 is read as picked media.
		if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
			List<MediaItem> mediaItems = PictureResultParser.parseResult(data);
			List<String> pathList = new ArrayList<>();
			for (int i = 0; i < mediaItems.size(); i++) {
				// A compressed copy's path is preferred over the original path when one exists.
				pathList.add(mediaItems.get(i).isCompressed() ? mediaItems.get(i).getCompressPath() : mediaItems.get(i).getPath());
			}
			imageUploadView.addImages(pathList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_question_answer_confirm:
				submitAnswer();
				break;
		}
	}

	private void submitAnswer() {
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.question_my_want_answer_content);
			return;
		}

		// Without pictures the answer is posted directly with "[]" for images.
		if (imageUploadView.getChooseImageList().size() == 0) {
			requestAddAnswer(content, "[]");
		} else {
			ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
			addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("2",
					imageUploadView.getChooseImageList(), (call, response) -> {
				ToastLoadingManager.getInstance().dismissLoading();
				if (response.code == 100) {
					// On code 100 the upload is expected to return a List of UploadGalleryInfo in
					// response.object.
					@SuppressWarnings("unchecked")
					List<UploadGalleryInfo> imageList = (List<UploadGalleryInfo>) response.object;
					// If the upload returns an empty list, the images argument becomes an empty
					// string, not "[]".
					String images = imageList.size() > 0 ? UploadGalleryInfo.toUploadJsonStr(imageList) : "";
					requestAddAnswer(content, images);
				} else {
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
				}
			}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
		}

	}

	private void requestAddAnswer(String content, String images) {
		// The id read from the "questionsAnswersID" extra is sent as the question id for the new
		// answer.
		String answerId = getIntent().getStringExtra("questionsAnswersID");
		String userID = UserSession.getUserId(getContext());
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
		addRequest("addQuestions", UnionRequests.addAnswer(answerId, userID, content, images,
				(call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					// The server message is shown on every response, including success, before the
					// result code is checked.
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (response.code == 100) {//成功
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}
}
