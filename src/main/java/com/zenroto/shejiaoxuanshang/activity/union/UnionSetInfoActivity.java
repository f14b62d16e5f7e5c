/*
 * Shows a union's name, head image, announcement and notice, and lets a member whose type is "1"
 * edit them. onRetry loads the union into unionInfo, and refreshView fills the views from it. Text
 * edits round-trip through UnionSetInfoEditActivity and return in onActivityResult, which sends
 * the matching update request and, on code 100, patches both unionInfo and the view. A new head
 * image goes from the picker to a crop at imagePath, then an upload, then the head-image update
 * with the uploaded URL. Name and head changes are also posted on EventBus, and leaving the union
 * closes the screen on success.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.common.ImageCropper;
import app.common.PictureHelper;
import app.common.UserSession;
import app.net2.UnionRequests;
import app.net2.UserRequests;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.picture.PictureResultParser;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.GalleryUploadImageInfo;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.Event;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UploadGalleryInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 同盟信息设置
 */
public class UnionSetInfoActivity extends BaseLoadActivity implements View.OnClickListener {
	private TextView nameText;
	private ImageView headImage;
	private TextView postText;
	private TextView noticeText;
	private TextView exitButton;
	private LinearLayout postLayout;
	private LinearLayout noticeLayout;
	/**
	 * Union id from the launching intent's "unionID" extra; every request on this screen is keyed
	 * by it.
	 */
	private String unionId;
	/**
	 * Null until onRetry receives code 100; onClick and the modify callbacks read and patch it.
	 */
	private UnionInfo unionInfo;
	/**
	 * Output path for the cropped head image. It is set when a 188 result arrives and read by
	 * uploadHeadImage in the request-10 branch.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unionId = getIntent().getStringExtra("unionID");
		getTitleBar().getTitleView().setText(R.string.union_set);
		initViews();
		getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
	}

	private void initViews() {
		View setView = View.inflate(getContext(), R.layout.union_activity_set_info, null);
		nameText = (TextView) findView(setView, R.id.tv_union_name);
		headImage = (ImageView) findView(setView, R.id.iv_union_head);
		postText = (TextView) findView(setView, R.id.tv_union_post);
		noticeText = (TextView) findView(setView, R.id.tv_union_notice);
		exitButton = (TextView) findView(setView, R.id.tv_union_set_exit);
		postLayout = (LinearLayout) findView(setView, R.id.ll_union_post);
		noticeLayout = (LinearLayout) findView(setView, R.id.ll_union_notice);
		getContentLayout().addView(setView);
		nameText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		postLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	protected void onRetry() {
		String userId = UserSession.getUserId(getContext());
		addRequest("unionSetInfo", UnionRequests.getUnionInfo(userId, unionId, (call, response) -> {
			// Code 100 means data was returned. Code 101 shows the no-data state, and any other
			// code or a network error shows the failed state.
			int code = response.code;
			if (100 == code) {
				unionInfo = (UnionInfo) response.object;
				refreshView();
				getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
			} else if (101 == code) {
				getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
			} else {
				getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
			}
		}, (call, error) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
	}

	private void refreshView() {
		nameText.setText(unionInfo.getUnionName());
		ImageLoader.loadRounded(getContext(), R.drawable.default_img_round_1_1, unionInfo.getUnionHeadImg(), headImage);
		postText.setText(unionInfo.getUnionAnnouncement());
		noticeText.setText(unionInfo.getUnionNotice());

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each editable field returns silently unless memberType is "1"; exit has no such check.
		// The mark extra (1, 2 or 3) tells the editor which field it edits, and request codes 11,
		// 12 and 13 tell onActivityResult which update to send.
		switch (v.getId()) {
			case R.id.tv_union_name:
				// 同盟名称
				if (!"1".equals(unionInfo.getMemberType())) {
					return;
				}
				intent = new Intent(getContext(), UnionSetInfoEditActivity.class);
				intent.putExtra("mark", 1);
				intent.putExtra("content", unionInfo.getUnionName());
				startActivityForResult(intent, 11);
				break;

			case R.id.iv_union_head:
				// 同盟头像
				if (!"1".equals(unionInfo.getMemberType())) {
					return;
				}
				// The picture chosen here is handled by the 188 branch of onActivityResult.
				PictureHelper.openPicker(getContext(), PictureConfig.ofImage(), 1, false);
				break;

			case R.id.ll_union_post:
				// 同盟公告
				if (!"1".equals(unionInfo.getMemberType())) {
					return;
				}
				intent = new Intent(getContext(), UnionSetInfoEditActivity.class);
				intent.putExtra("mark", 2);
				intent.putExtra("content", unionInfo.getUnionAnnouncement());
				startActivityForResult(intent, 12);
				break;

			case R.id.ll_union_notice:
				// 同盟通知
				if (!"1".equals(unionInfo.getMemberType())) {
					return;
				}
				intent = new Intent(getContext(), UnionSetInfoEditActivity.class);
				intent.putExtra("mark", 3);
				intent.putExtra("content", unionInfo.getUnionNotice());
				startActivityForResult(intent, 13);
				break;

			case R.id.tv_union_set_exit:
				// 退出同盟
				exitUnion();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the quit request while the loading dialog is shown. The server message is toasted
	 * whatever the code, and only code 100 closes this screen.
	 */
	private void exitUnion() {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("unionExit", UnionRequests.quitUnion(UserSession.getUserId(getContext()), unionId, (call, response) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
			if (100 == response.code) {
				finish();
			}
		}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 11:
					// A RESULT_OK with no Intent is ignored. The editor only returns trimmed,
					// non-empty text under "content".
					if (data == null) {
						return;
					}
					String name = data.getStringExtra("content");
					modifyName(name);
					break;

				case 12:
					if (data == null) {
						return;
					}
					String post = data.getStringExtra("content");
					modifyPost(post);
					break;

				case 13:
					if (data == null) {
						return;
					}
					String notice = data.getStringExtra("content");
					modifyNotice(notice);
					break;

				case 188:
					// 图片选择结果
					if (data == null) {
						return;
					}
					// Only the first picked item is used; a null or empty list leaves imagePath
					// unchanged and nothing is cropped.
					List<MediaItem> pickerResults = PictureResultParser.parseResult(data);
					if (pickerResults != null && pickerResults.size() > 0) {
						// imagePath is reassigned for every pick, and that path is what case 10
						// later uploads.
						imagePath = PictureHelper.createImagePath();
						ImageCropper.crop(this, pickerResults.get(0).getPath(), imagePath, 1, 1, 300, 10);
					}
					break;

				case 10:
					// Uploads whatever file imagePath names, as set by the most recent 188 result.
					uploadHeadImage();
					break;
				default:
					break;
			}

		}
	}

	/**
	 * modifyName, modifyPost and modifyNotice follow one pattern: show loading, send the update,
	 * toast the server message, and only on code 100 copy the new text into unionInfo and its
	 * TextView.
	 */
	private void modifyName(String name) {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("unionNameModify", UnionRequests.updateUnionName(unionId, name, (call, response) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
			if (100 == response.code) {
				unionInfo.setUnionName(name);
				nameText.setText(name);
				// Only name and head-image changes are posted to EventBus; type 1 carries the new
				// name and type 2 carries the image URL.
				EventBus.getDefault().post(new Event.UnionInfoModifyEvent(1, name));
			}
		}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	private void modifyPost(String post) {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("unionPostModify", UnionRequests.updateUnionAnnouncement(unionId, post, (call, response) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
			if (100 == response.code) {
				unionInfo.setUnionAnnouncement(post);
				postText.setText(post);
			}
		}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	private void modifyNotice(String notice) {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("unionNoticeModify", UnionRequests.updateUnionNotice(unionId, notice, (call, response) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
			if (100 == response.code) {
				unionInfo.setUnionNotice(notice);
				noticeText.setText(notice);
			}
		}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * Called only after a successful upload, with the uploaded source URL. Unlike the text
	 * updates, it shows a toast only when the code is not 100.
	 */
	private void modifyHeadImage(final String imageUrl) {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("unionHeadModify", UnionRequests.updateUnionHeadImage(unionId, imageUrl, (call, response) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			if (100 == response.code) {
				// The shown image is reloaded from the new URL, while unionInfo's head image field
				// is left as it was.
				ImageLoader.loadRounded(getContext(), R.drawable.default_img_round_1_1, imageUrl, headImage);
				EventBus.getDefault().post(new Event.UnionInfoModifyEvent(2, imageUrl));
			} else {
				ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
			}
		}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * Uploads the cropped file as a one-item list with type "4", then passes the first returned
	 * source URL to modifyHeadImage. If the result list is null or empty, the chain ends with the
	 * loading dialog already dismissed.
	 */
	private void uploadHeadImage() {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		List<GalleryUploadImageInfo> list = new ArrayList<>();
		GalleryUploadImageInfo info = new GalleryUploadImageInfo();
		info.setThumbImage(imagePath);
		list.add(info);
		addRequest("userUpLoadImgMulti", UserRequests.uploadGalleryImages("4", list, (call, response) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			if (100 == response.code) {
				List<UploadGalleryInfo> galleryInfoList = (List<UploadGalleryInfo>) response.object;
				if (galleryInfoList != null && galleryInfoList.size() > 0) {
					modifyHeadImage(((UploadGalleryInfo) galleryInfoList.get(0)).getSourceImgUrl());
				}
			} else {
				ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
			}
		}, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

}
