/*
 * Lets the user write a post with text, an optional link and up to nine pictures, then submits it
 * to the server. Tapping submit checks that the text is not empty. With no pictures chosen it
 * publishes right away with an empty array "[]". Otherwise it uploads the pictures first, turns
 * the returned URLs into a JSON array string and then publishes. Pictures come back from the
 * picker through onActivityResult and are added to the grid view. The unionId read in onCreate, or
 * "0" when it is missing, is sent with every publish request.
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net2.DynamicApi;
import app.net2.UserRequests;
import app.common.PictureHelper;
import app.common.UserSession;
import app.base.BaseListActivity;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;
import com.zenroto.shejiaoxuanshang.view.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishActivity extends BaseListActivity {
	private EditText contentEdit;
	private GalleryUploadImageView pictureView;
	private EditText linkEdit;
	private TextView submitView;

	/**
	 * Holds the list the upload response returned, and is read only while building the JSON array
	 * for publishing.
	 */
	private List<UploadGalleryInfo> uploadImages;
	private String unionId;

	/**
	 * Inflates the layout into the base container and sets up the picture grid: at most 9 images,
	 * 10dp spacing, and a width equal to the screen width minus 70dp.
	 */
	private void initView() {
		View contentView = View.inflate(getContext(), R.layout.activity_moment_publish, null);
		contentEdit = (EditText) contentView.findViewById(R.id.et_moment_publish_content);
		pictureView = (GalleryUploadImageView) contentView.findViewById(R.id.giv_moment_publish_picture);
		linkEdit = (EditText) contentView.findViewById(R.id.et_moment_publish_link);
		submitView = (TextView) contentView.findViewById(R.id.tv_moment_publish);

		getContentContainer().addView(contentView);

		// 初始化九宫格图片控件
		GalleryUploadImageView.GalleryConfigBuilder builder = new GalleryUploadImageView.GalleryConfigBuilder(
				getContext());
		builder.setMaxCount(9);
		builder.setSpacing(DensityUtils.dip2px(getContext(), 10.0F));
		// For example, a 1080px-wide screen at density 3 gives 1080 - 210 = 870px.
		builder.setWidth(ViewSizeUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(
				getContext(), 70.0F));
		builder.setListener(new GalleryImageListener());
		pictureView.setConfig(builder);

		submitView.setOnClickListener(view -> submitContent());
	}

	private void submitContent() {
		// 判断可否进行提交
		String strContent = contentEdit.getText().toString().trim();
		// Empty or whitespace-only text shows a hint toast, and no request is sent.
		if (TextUtils.isEmpty(strContent)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_input_moment_content);
			return;
		}
		String strLink = linkEdit.getText().toString().trim();
		if (TextUtils.isEmpty(strLink)) {
			strLink = "";
		}

		// 处理请求参数
		if (pictureView.getChooseImageList().size() == 0) {
			publishDynamic(strContent, strLink, "[]");
		} else {
			uploadImagesAndPublish(strContent, strLink);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results with request code 188 are handled. Each item adds its compressed
		// file path if it was compressed, or its original path if not.
		if (resultCode == Activity.RESULT_OK && requestCode == 188) {
			List<MediaItem> resultList = PictureResultParser.parseResult(data);
			List<String> mImages = new ArrayList<>();
			for (int i = 0; i < resultList.size(); i++) {
				mImages.add(resultList.get(i).isCompressed() ? resultList.get(i).getCompressPath() : resultList.get(i)
						.getPath());
			}
			pictureView.addImages(mImages);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadView().getTitleView().setText(R.string.moments_publish);

		unionId = getIntent().getStringExtra("unionID");
		// A null or empty "unionID" extra becomes "0".
		unionId = TextUtils.isEmpty(unionId) ? "0" : unionId;

		initView();
	}


	// 上传图片
	private void uploadImagesAndPublish(String content, String link) {
		// The loading indicator shown here stays up through the upload. The publish callback
		// dismisses it, or the upload's own failure or non-100 branches do.
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("12", pictureView.getChooseImageList(),
				(task, response) -> {
					// Only code 100 counts as a successful upload.
					if (100 == response.code) {
						uploadImages = (List<UploadGalleryInfo>) response.object;
						StringBuilder builder = new StringBuilder();
						builder.append("[");
						// Each uploaded image becomes one object. Two images give [{"ThumbImg":
						// "t1","BigImg": "b1","SourceImg": "s1"},{"ThumbImg": "t2",...}].
						for (int i = 0; i < uploadImages.size(); i++) {
							builder.append("{");
							builder.append("\"ThumbImg\": ").append("\"").append(uploadImages.get(i).getThumbImgUrl())
									.append("\"").append(",");
							builder.append("\"BigImg\": ").append("\"").append(uploadImages.get(i).getBigImgUrl())
									.append("\"").append(",").append("\"SourceImg\": ").append("\"")
									.append(uploadImages.get(i).getSourceImgUrl()).append("\"");
							builder.append("}").append(",");
						}
						// Removes the comma after the last object. The builder is longer than 1
						// only after at least one object was added, so an empty list still gives
						// "[]".
						if (builder.length() > 1) {
							builder.deleteCharAt(builder.length() - 1);
						}

						builder.append("]");
						publishDynamic(content, link, builder.toString());
					} else {
						// For any code other than 100, the loading indicator is closed and
						// publishing does not happen.
						ToastLoadingManager.getInstance().dismissLoading();
					}
				}, (task, error) -> ToastLoadingManager.getInstance().dismissLoading()));
	}

	// 发布动态
	private void publishDynamic(String content, String link, String dynamicJson) {
		// Sends the post with unionId, the current user id, the text, the link and the image JSON.
		// The server message is always shown as a toast, but the screen closes only on code 100.
		addRequest("dynamicPublish", DynamicApi.addDynamicInfo(unionId, UserSession.getUserId(getContext()),
				content, link, dynamicJson, (task, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (100 == response.code) {
						finish();
					}
				}, (task, error) -> ErrorHandler.handleRequestFailure(getContext(), task)));
	}

	private class GalleryImageListener implements GalleryUploadImageView.GalleryListener {

		@Override
		public void onLoadImage(String path, ImageView imageView) {
			// Shows the add-picture drawable until the image at the path has loaded into the
			// rounded view.
			ImageLoader.loadRounded(getContext(), R.drawable.base_gallery_add, path, imageView);
		}

		@Override
		public void onAddClick(int currentSize) {
			// Opens the picker and passes the number of images already in the grid.
			PictureHelper.openPicker(getContext(), 1, currentSize, true);
		}

		@Override
		public void onImageClick(int position, List<GalleryUploadImageInfo> showImages) {
			// Copies the three URLs of the tapped image into a new one-element list, which is
			// handed to the browser.
			ArrayList<GalleryUploadImageInfo> infos = new ArrayList<>();
			GalleryUploadImageInfo info = new GalleryUploadImageInfo();
			info.setBigImage(showImages.get(position).bigImage());
			info.setThumbImage(showImages.get(position).thumbImage());
			info.setSourceImage(showImages.get(position).sourceImage());
			infos.add(info);
			PictureHelper.openBrowser(getContext(), position, infos);
		}

		@Override
		public void onImageDelete(int position, String path) {

		}
	}
}
