/*
 * Runs a media picker screen: it asks for camera, storage and sometimes audio permissions, loads
 * local media into folders, and shows the chosen folder in a grid with a folder list that slides
 * in over it. Grid taps come back through MediaSelectListener and previewMedia; the confirm button
 * sends the selection to crop, compression or onResult. Camera, video and audio capture all use
 * request code 909, and handleCaptureResult builds a MediaItem from the saved file. It then adds
 * that item to mediaList, to the current selection and to the folder list, so the screen stays in
 * step without a reload. mediaList and folders are shared by loading, capture and folder refresh.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.res.AnimRes;
import com.zenroto.shejiaoxuanshang.R;
import app.popup.OptionPopup;

import com.zenvirix.hhsoftlibrarykit.picture.adapter.FolderAdapter;
import com.zenvirix.hhsoftlibrarykit.picture.adapter.MediaAdapter;
import com.zenvirix.hhsoftlibrarykit.picture.cache.PreviewCache;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.decoration.GridSpacingDecoration;
import com.zenvirix.hhsoftlibrarykit.picture.loader.MediaLoader;
import com.zenvirix.hhsoftlibrarykit.picture.model.Folder;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.picture.rxbus2.RxBusHelper;
import com.zenvirix.hhsoftlibrarykit.picture.utils.CaptureFileUtils;
import com.zenvirix.hhsoftlibrarykit.picture.utils.ClickUtils;
import com.zenvirix.hhsoftlibrarykit.picture.utils.MediaTypeUtils;
import com.zenvirix.hhsoftlibrarykit.picture.utils.UriUtils;
import com.zenvirix.hhsoftlibrarykit.picture.utils.VersionUtils;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HHSoftPictureSelectorActivity extends PictureBaseActivity implements
		View.OnClickListener {
	/**
	 * 权限数组
	 */
	private String[] permissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Folder list shown by folderAdapter; after a load or capture its first entry is treated as
	 * the folder holding all media.
	 */
	private List<Folder> folders = new ArrayList<Folder>();

	/**
	 * Media of the first folder; loadFolders, handleCaptureResult, addSelectedMedia and
	 * insertMediaIntoFolder all read or change this same list.
	 */
	private List<MediaItem> mediaList = new ArrayList<MediaItem>();

	/**
	 * 返回按钮
	 */
	private ImageView backView;

	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 确定按钮
	 */
	private TextView sureView;

	/**
	 * 文件夹选择框
	 */
	TextView folderSelectView;

	/**
	 * 媒体显示
	 */
	private RecyclerView recyclerView;

	/**
	 * 预览按钮
	 */
	private TextView previewView;

	/**
	 * 原始图布局
	 */
	private LinearLayout originalLayout;

	/**
	 * 原始图片
	 */
	private ImageView originalImageView;

	/**
	 * 文件夹布局
	 */
	FrameLayout folderLayout;

	/**
	 * 文件夹显示
	 */
	ListView folderListView;

	/**
	 * 加载器
	 */
	private MediaLoader mediaLoader;

	/**
	 * 媒体适配器
	 */
	MediaAdapter mediaAdapter;

	/**
	 * 文件夹适配器
	 */
	private FolderAdapter folderAdapter;

	/**
	 * 操作popup弹出
	 */
	private OptionPopup actionPopup;

	/**
	 * 设置内容界面
	 */
	private void setupViews() {
		// Builds the views and adapters; it is reached from onCreate when permissions are already
		// granted, and from initContent.
		setContentView(R.layout.hhsoft_picture_activity_selector);
		backView = (ImageView) findViewById(R.id.hhsoft_iv_picture_top_back);
		titleView = (TextView) findViewById(R.id.hhsoft_tv_picture_top_title);
		sureView = (TextView) findViewById(R.id.hhsoft_tv_picture_top_sure);
		recyclerView = (RecyclerView) findViewById(R.id.hhsoft_picture_recycler);
		folderSelectView = (TextView) findViewById(R.id.hhsoft_tv_picture_folder_select);
		previewView = (TextView) findViewById(R.id.hhsoft_tv_picture_preview);
		originalLayout = (LinearLayout) findViewById(R.id.hhsoft_ll_picture_original);
		originalImageView = (ImageView) findViewById(R.id.hhsoft_iv_picture_original);
		folderLayout = (FrameLayout) findViewById(R.id.hhsoft_fl_picture_floder);
		folderListView = (ListView) findViewById(R.id.hhsoft_lv_picture_floder);
		backView.setOnClickListener(this);
		sureView.setOnClickListener(this);
		folderSelectView.setOnClickListener(this);
		originalLayout.setOnClickListener(this);
		previewView.setOnClickListener(this);
		// 设置标题
		if (config.mimeType == PictureConfig.ofAll()) {
			titleView.setText(R.string.hhsoft_picture_title_name);
			folderSelectView.setText(R.string.hhsoft_picture_title_name);
		} else if (config.mimeType == PictureConfig.ofImage()) {
			titleView.setText(R.string.hhsoft_picture_title_name_image);
			folderSelectView
					.setText(R.string.hhsoft_picture_title_name_image);
		} else if (config.mimeType == PictureConfig.ofVideo()) {
			titleView.setText(R.string.hhsoft_picture_title_name_video);
			folderSelectView
					.setText(R.string.hhsoft_picture_title_name_video);
		}
		if (config.mimeType == PictureConfig.ofAll()
				|| config.mimeType == PictureConfig.ofImage()) {
			previewView.setVisibility(View.VISIBLE);
		} else {
			previewView.setVisibility(View.GONE);
		}
		// 原始图布局显示和是否显示
		originalLayout.setVisibility(config.showOriginal ? View.VISIBLE
				: View.GONE);
		// 布局显示
		recyclerView.setHasFixedSize(true);
		// Spacing is 2dp converted to pixels, so each grid cell keeps the same gap at any screen
		// density.
		recyclerView.addItemDecoration(new GridSpacingDecoration(
				config.imageSpanCount,
				DensityUtils.dip2px(this, 2.0F), false));
		recyclerView.setLayoutManager(new GridLayoutManager(this, config.imageSpanCount));
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// 加载器
		mediaLoader = new MediaLoader(this, config.mimeType, config.loadGif, config.videoMaxSecond,
				config.videoMinSecond);
		// 初始化适配器
		mediaAdapter = new MediaAdapter(this, config);
		// Grid taps and selection changes are routed to MediaSelectListener, which holds this
		// activity.
		mediaAdapter.setOnMediaListener(new MediaSelectListener(this));
		// Media passed in as already selected start out selected in the grid.
		mediaAdapter.bindSelectImages(selectionMedias);
		recyclerView.setAdapter(mediaAdapter);
		// 加载文件夹布局显示
		folderAdapter = new FolderAdapter(this);
		folderAdapter.setFolders(folders);
		folderAdapter.setOnItemClickListener(new FolderAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String folderName,
					List<MediaItem> images) {
				// The camera tile is shown only when the config allows the camera and
				// MediaTypeUtils treats the tapped folder as the camera folder.
				boolean flag = MediaTypeUtils.isCamera(folderName);
				mediaAdapter.setShowCamera(config.isCamera ? flag : false);
				folderSelectView.setText(folderName);
				mediaAdapter.bindImages(images);
				// Closes the folder list after the grid has been rebound to the tapped folder's
				// media.
				toggleFolderList();
			}
		});
		folderListView.setAdapter(folderAdapter);
		// Loading starts only after mediaAdapter and folderAdapter exist, because the callback
		// binds into both.
		loadFolders();
	}

	private void loadFolders() {
		mediaLoader.loadAllMedia(new MediaLoader.LocalMediaLoadListener() {
			@Override
			public void loadComplete(List<Folder> folds) {
				// An empty result keeps the current folders, and the grid is rebound to whatever
				// mediaList holds.
				if (folds.size() > 0) {
					folders = folds;
					Folder folder = folds.get(0);
					folder.setChecked(true);
					List<MediaItem> images = folder.getImages();
					// The loaded list replaces mediaList only if it is not shorter; for example,
					// with 3 items in mediaList after a capture and 2 loaded, the 3 are kept and
					// folderAdapter is not updated.
					if (images.size() >= mediaList.size()) {
						mediaList = images;
						folderAdapter.setFolders(folders);
					}
				}
				if (mediaAdapter != null) {
					// Keeps bindImages from getting null if the loader returned a folder without
					// images.
					if (mediaList == null) {
						mediaList = new ArrayList<MediaItem>();
					}
					mediaAdapter.bindImages(mediaList);
				}
			}
		});
	}

	/**
	 * toggle folder list
	 */
	private void toggleFolderList() {
		// Hiding sets the frame and the list to GONE at once; showing only runs the animation and
		// does not change visibility here.
		if (folderListView.getVisibility() == View.VISIBLE) {
			folderSelectView.setEnabled(true);
			folderLayout.setVisibility(View.GONE);
			folderListView.setVisibility(View.GONE);
		} else {
			// The folder button stays disabled while the list is open, so another tap cannot
			// restart the animation.
			folderSelectView.setEnabled(false);
			// Slides the list up from its own height to 0 over 300 ms; FolderShowAnimatorListener
			// gets the animation events.
			ObjectAnimator animator = ObjectAnimator
					.ofFloat(folderListView, "translationY",
							folderListView.getHeight(), 0)
					.setDuration(300);
			animator.addListener(new FolderShowAnimatorListener(this));
			animator.start();
		}
	}

	/**
	 * 清除选中的列表
	 */
	private void clearSelected() {
		if (mediaAdapter != null) {
			List<MediaItem> selected = mediaAdapter
					.getSelectedImages();
			if (selected != null && selected.size() > 0) {
				// Clears the adapter's own selection list in place, so every holder of that list
				// sees it empty.
				selected.clear();
			}
		}
	}

	/**
	 * 刷新选中数量及按钮状态
	 */
	public void updateSelectedState(List<MediaItem> selectImages) {
		// An empty selection leaves the type as "", which no gif check matches.
		String pictureType = "";
		if (selectImages.size() > 0) {
			pictureType = selectImages.get(0).getMimeType();
		}
		// The second count is the cap: 1 in single mode (selectionMode 1), else maxSelectNum; for
		// example, 2 selected with a cap of 9 gives the arguments 2 and 9.
		String sureStr = getString(R.string.hhsoft_picture_select_info,
				selectImages.size(), config.selectionMode == 1 ? 1
						: config.maxSelectNum);
		boolean enable = selectImages.size() != 0;
		sureView.setText(sureStr);
		// 如果是音频不可预览
		if (config.mimeType == PictureConfig.ofAudio()) {
			previewView.setVisibility(View.GONE);
		} else {
			boolean gif = PictureConfig.isGif(pictureType);
			// Preview is hidden when the first selected item is a gif or the config mime type is
			// the raw value 2.
			boolean video = config.mimeType == 2;
			previewView.setVisibility(gif || video ? View.GONE
					: View.VISIBLE);
		}
		// Confirm and preview are enabled and selected together only when at least one item is
		// selected.
		if (enable) {
			sureView.setEnabled(true);
			sureView.setSelected(true);
			previewView.setEnabled(true);
			previewView.setSelected(true);
		} else {
			sureView.setEnabled(false);
			sureView.setSelected(false);
			previewView.setEnabled(false);
			previewView.setSelected(false);
		}
	}

	protected void ensureDefaultFolder(List<Folder> folders) {
		// Adds a placeholder folder with empty path and cover only when the list is empty, so
		// index 0 always exists for insertMediaIntoFolder.
		if (folders.size() == 0) {
			Folder newFolder = new Folder();
			String folderName = config.mimeType == PictureConfig
					.ofAudio() ? getString(R.string.picture_all_audio)
					: getString(R.string.picture_camera_roll);
			newFolder.setName(folderName);
			newFolder.setPath("");
			newFolder.setFirstImagePath("");
			folders.add(newFolder);
		}
	}

	@Override
	protected void initContent() {
		// Runs the base setup first so config and related fields exist before setupViews reads
		// them.
		super.initContent();
		setupViews();
	}

	public void startCapture() {
		// The double-click guard is skipped in camera-only mode, so each capture request there
		// goes through.
		if (ClickUtils.isFastDoubleClick()) {
			if (!config.cameraOnly) {
				return;
			}
		}
		// Raw config codes: 1 starts a photo, 2 a video, 3 audio, and 0 opens a popup that offers
		// photo or video.
		switch (config.mimeType) {
		case 1:
			// 拍照
			takePhoto();
			break;
		case 2:
			// 录视频
			recordVideo();
			break;
		case 3:
			// 打开音频
			recordAudio();
			break;
		case 0:
			// 打开全部弹窗
			if (actionPopup == null) {
				List<String> results = new ArrayList<String>();
				results.add(getString(R.string.hhsoft_picture_photograph));
				results.add(getString(R.string.hhsoft_picture_video));
				actionPopup = new OptionPopup(getContext(),
						results, new OptionPopup.OnOptionSelectListener() {
							@Override
							public void onOptionSelected(int position) {
								switch (position) {
								case 0:
									actionPopup.dismiss();
									takePhoto();
									break;
								case 1:
									actionPopup.dismiss();
									recordVideo();
									break;
								}
							}
						});
			}
			// Dismisses a popup that is already showing before it is shown again at the bottom of
			// the content frame.
			if (actionPopup.isShowing()) {
				actionPopup.dismiss();
			}
			// 显示popup
			actionPopup.showAtLocation(
					(View) findViewById(R.id.hhsoft_fl_content),
					Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == RESULT_OK) {
			// Only capture results (code 909) are handled here; result code 0 from the preview
			// screen is ignored.
			if (requestCode == 909) {
				handleCaptureResult(intent);
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A camera-only picker has no grid to return to, so cancelling the capture closes the
			// screen.
			if (config.cameraOnly) {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// closeActivity runs after the default back handling.
		closeActivity();
	}

	@Override
	public void onClick(View view) {
		// Each view id is checked with a separate if, so one click runs only the block whose id
		// matches.
		if (view.getId() == R.id.hhsoft_iv_picture_top_back) {
			finish();
		}
		if (view.getId() == R.id.hhsoft_tv_picture_top_sure) {
			// 确定点击
			List<MediaItem> selected = mediaAdapter.getSelectedImages();
			// The first selected item decides the type; an empty selection gives "" and is treated
			// as not an image.
			MediaItem media = selected
					.size() > 0 ? selected.get(0) : null;
			String pictureType = media != null ? media.getMimeType()
					: "";
			boolean eqImg = pictureType.startsWith("image");
			// Crop applies only when the first selected item is an image; in single mode its path
			// goes to originalPath.
			if (config.enableCrop && eqImg) {
				if (config.selectionMode == 1) {
					originalPath = media.getPath();
				} else {
					ArrayList<String> l = new ArrayList<>();
					for (MediaItem minfo : selected) {
						l.add(minfo.getPath());
					}
				}
			} else {
				boolean compressEnable = config.enableCompress;
				// Image selections are compressed unless the original toggle is selected; any
				// other selection goes straight to onResult.
				if (compressEnable && eqImg) {
					if (!originalImageView.isSelected()) {
						compressImage(selected);
					} else {
						onResult(selected);
					}
				} else {
					onResult(selected);
				}
			}
		}
		if (view.getId() == R.id.hhsoft_tv_picture_folder_select) {
			Log.i("picker", "onClick==" + folderListView.getVisibility());
			toggleFolderList();
		}
		if (view.getId() == R.id.hhsoft_ll_picture_original) {
			// Flips the original-image toggle; its selected state later decides whether
			// compression is skipped.
			boolean isEnable = originalImageView.isSelected();
			originalImageView.setSelected(!isEnable);
		}
		if (view.getId() == R.id.hhsoft_tv_picture_preview) {
			List<MediaItem> selected = mediaAdapter.getSelectedImages();
			// Copies the selection into an ArrayList for "previewSelectList"; "selectList" gets
			// the adapter's own list.
			ArrayList<MediaItem> medias = new ArrayList<>();
			for (MediaItem m : selected) {
				medias.add(m);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("previewSelectList", medias);
			bundle.putSerializable("selectList",
					(Serializable) selected);
			bundle.putBoolean("bottom_preview", true);
			// Uses request code 0, which onActivityResult does not act on.
			startActivityForResultIfAllowed(
					config.previewActivityClass,
					bundle, 0);
			overridePendingTransition(R.anim.picture_preview_enter, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribe
		if (!RxBusHelper.getDefault().isRegistered(this)) {
			RxBusHelper.getDefault().register(this);
		}
		// 根据image文件调用不同的方式 打开相应权限
		String[] tempPermissions = {
				Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		String permissionsTipResult = getString(R.string.hhsoft_permission_record_audio_tip);
		// Image mode drops RECORD_AUDIO and uses the camera tip; all-media and video modes ask for
		// audio too and use the audio tip.
		if (config.mimeType == PictureConfig.ofAll()) {
			permissions = new String[] {
					Manifest.permission.CAMERA,
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE };
			permissionsTipResult = getString(R.string.hhsoft_permission_record_audio_tip);
		} else if (config.mimeType == PictureConfig.ofImage()) {
			permissions = tempPermissions;
			permissionsTipResult = getString(R.string.hhsoft_permission_camera_tip);
		} else if (config.mimeType == PictureConfig.ofVideo()) {
			permissions = new String[] {
					Manifest.permission.CAMERA,
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE };
			permissionsTipResult = getString(R.string.hhsoft_permission_record_audio_tip);
		}
		// Without permissions a blank TextView stands in for the layout, so views are built later
		// through initContent rather than here.
		if (!checkPermissions(permissions)) {
			requestPermissionsWithTip(permissionsTipResult, permissions);
			setContentView(new TextView(this));
		} else {
			setupViews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribe
		if (RxBusHelper.getDefault().isRegistered(this)) {
			RxBusHelper.getDefault().unregister(this);
		}
		// Clears the media cached by previewMedia for the preview screen.
		PreviewCache.getInstance().clear();
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent
				.resolveActivity(getPackageManager()) != null) {
			Uri uri = null;
			// On Android Q cameraPath holds a content Uri string, not a file path;
			// handleCaptureResult depends on this difference.
			if (VersionUtils.isAndroidQ()) {
				uri = UriUtils.createImageUri(getApplicationContext());
				cameraPath = uri.toString();
			} else {
				// All-media mode (0) creates the capture file as type 1, the photo code used by
				// startCapture.
				int type = config.mimeType == 0 ?
						1 : config.mimeType;
				File file = CaptureFileUtils.createCameraFile(getApplicationContext(), type,
						outputCameraPath, config.suffixType);
				cameraPath = file.getAbsolutePath();
				// 获取兼容Api 23版本的Uri
				uri = getCaptureUri(file);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 909);
		}
	}

	public void recordAudio() {
		// 创建录声音意图
		Intent intent = new Intent(Media.RECORD_SOUND_ACTION);
		if (intent
				.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 909);
		}
	}

	public void recordVideo() {
		Intent intent = new Intent(
				MediaStore.ACTION_VIDEO_CAPTURE);
		if (intent
				.resolveActivity(getPackageManager()) != null) {
			Uri uri = null;
			if (VersionUtils.isAndroidQ()) {
				uri = UriUtils.createVideoUri(getApplicationContext());
				cameraPath = uri.toString();
			} else {
				// All-media mode (0) creates the capture file as type 2, the video code used by
				// startCapture.
				int type = config.mimeType == 0 ?
						2 : config.mimeType;
				File file = CaptureFileUtils.createCameraFile(getApplicationContext(), type,
						outputCameraPath, config.suffixType);
				cameraPath = file.getAbsolutePath();
				// 获取兼容Api 23版本的Uri
				uri = getCaptureUri(file);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Passes the configured length limit and quality to the camera app as the standard
			// MediaStore extras.
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoSecond);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
					config.videoQuality);
			startActivityForResult(intent, 909);
		}
	}

	/**
	 * 获取Uri 处理Android 7.0 适配问题
	 */
	private Uri getCaptureUri(File file) {
		// The authority is the package name plus ".provider", for example a package "a.b" gives
		// "a.b.provider".
		String authority = getPackageName() + ".provider";
		// Above API 23 the file goes through FileProvider as a content Uri; API 23 and below use a
		// plain file Uri.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? FileProvider.getUriForFile(getContext(),
				authority, file) : Uri.fromFile(file);
	}

	private void handleCaptureResult(Intent data) {
		ArrayList<MediaItem> selected = new ArrayList<>();
		if (config.mimeType == PictureConfig.ofAudio()) {
			// Audio capture does not use a preset output file, so the path comes from the returned
			// intent.
			cameraPath = getAudioPath(data);
		}
		// 手动刷新媒体库
		boolean androidQ = VersionUtils.isAndroidQ();
		// On Android Q the content Uri string is resolved back to a file path before scanning and
		// rotating.
		File file = androidQ ? new File(CaptureFileUtils
				.getPath(getApplicationContext(), Uri.parse(cameraPath))) : new File(cameraPath);
		// The scan broadcast asks the system media store to index the new file.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
		sendBroadcast(intent);
		String mimeType = PictureConfig.getFileMimeType(file);

		if (config.mimeType != PictureConfig.ofAudio()) {
			// Non-audio files are rotated by the degree CaptureFileUtils reads for that file path.
			rotateImage(CaptureFileUtils
					.readPictureDegree(file.getAbsolutePath()), file);
		}
		MediaItem media = new MediaItem();
		media.setPath(cameraPath);
		boolean isVideo = mimeType.startsWith("video");
		long duration = 0;
		if (isVideo) {
			// Video duration is read from the Uri on Android Q and from the path before that.
			duration = androidQ ?
					PictureConfig.getDurationFromUri(getApplicationContext(), cameraPath) :
					PictureConfig.getDurationFromPath(cameraPath);
		}
		String mediaMimeType;
		// Audio always gets duration from the path and the fixed type "audio/mpeg".
		if (config.mimeType == PictureConfig.ofAudio()) {
			duration = PictureConfig.getDurationFromPath(cameraPath);
			mediaMimeType = "audio/mpeg";
		} else {
			mediaMimeType = isVideo ?
					PictureConfig.getVideoMimeType(getApplicationContext(), cameraPath)
					: PictureConfig.getImageMimeType(cameraPath);
		}
		media.setMimeType(mediaMimeType);
		media.setDuration(duration);
		media.setMediaType(config.mimeType);
		// Camera-only mode delivers the capture at once; otherwise it is added to the top of the
		// grid and may be auto-selected.
		if (config.cameraOnly) {
			// 如果是有拍照功能的话
			addSelectedMedia(selected, media, mimeType);
		} else {
			// 不是的话
			mediaList.add(0, media);
			if (mediaAdapter != null) {
				List<MediaItem> selectedImages = mediaAdapter
						.getSelectedImages();
				String currentMediaType = selectedImages.size() > 0 ?
						selectedImages.get(0).getMimeType() : "";
				boolean toEqual = PictureConfig.isMimeTypeSame(
						currentMediaType, media.getMimeType());
				// Detects the selection is not over the
				// limit
				boolean over = selectedImages.size() < config.maxSelectNum;
				// Auto-selects only if there is room and the new item has the same mime family as
				// the current selection, or nothing is selected yet.
				if (over
						&& (toEqual || selectedImages
								.size() == 0)) {
					// Only one type of resource can be
					// selected.
					int size = selectedImages.size();
					if (size < config.maxSelectNum) {
						// Single mode clears the previous choice first, so the new capture
						// replaces it.
						if (config.selectionMode == 1) {
							clearSelected();
						}
						selectedImages.add(media);
						mediaAdapter
								.bindSelectImages(selectedImages);
					}
				}
				mediaAdapter.notifyDataSetChanged();
			}
		}
		if (mediaAdapter != null) {
			insertMediaIntoFolder(media);
		}
		// Non-audio captures then look up the last image or video id and remove it when one is
		// found (not -1).
		if (config.mimeType != PictureConfig.ofAudio()) {
			int lastImageId = getLastImageId(isVideo);
			if (lastImageId != -1) {
				removeImage(lastImageId, isVideo);
			}
		}
	}

	public void previewMedia(List<MediaItem> all, int position) {
		MediaItem media = all.get(position);
		String mimeType = media.getMimeType();
		Bundle bundle = new Bundle();
		List<MediaItem> selectedImages = new ArrayList<>();
		// Images (1) open the preview screen and videos (2) play or return; any other type does
		// nothing.
		int mediaType = PictureConfig.getMediaType(mimeType);
		switch (mediaType) {
		case 1:
			// 预览图片
			selectedImages = mediaAdapter
					.getSelectedImages();
			// 这里对预览的数据缓存下来
			PreviewCache.getInstance().cacheMedia(all);
			bundle.putSerializable("selectList", (Serializable) selectedImages);
			bundle.putInt("position", position);
			startActivityForResultIfAllowed(HHSoftPicturePreviewActivity.class, bundle,
					0);
			break;
		case 2:
			// 预览视频
			if (config.selectionMode == 1) {
				selectedImages.add(media);
				onResult(selectedImages);
			} else {
				bundle.putString("video_path", media.getPath());
				startActivityIfAllowed(HHSoftPictureVideoPlayActivity.class, bundle);
			}
			break;
		}
	}

	/**
	 * 当加入到拍照功能的时候 加入到集合中
	 */
	private void addSelectedMedia(List<MediaItem> result,
			MediaItem media, String mimeType) {
		boolean isImage = mimeType
				.startsWith("image");
		// An image with crop enabled returns here without adding or delivering anything.
		if (config.enableCrop && isImage) {
			return;
		}
		boolean compressEnable = config.enableCompress;
		if (compressEnable && isImage) {
			// With the original toggle off the image is compressed and also put at the top of
			// mediaList; with it on, it is returned as is.
			if (!originalImageView.isSelected()) {
				// 未勾选原图则压缩
				result.add(media);
				compressImage(result);
				if (mediaAdapter != null) {
					mediaList.add(0, media);
					mediaAdapter.notifyDataSetChanged();
				}
			} else {
				// 勾选原图
				result.add(media);
				onResult(result);
			}
		} else {
			result.add(media);
			onResult(result);
		}
	}

	protected void startActivityIfAllowed(Class<?> clazz, Bundle bundle) {
		// A launch during a fast double click is dropped silently with no feedback.
		if (!ClickUtils.isFastDoubleClick()) {
			Intent intent = new Intent();
			intent.setClass(this, clazz);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	protected void startActivityForResultIfAllowed(Class<?> clazz, Bundle bundle,
			int requestCode) {
		if (!ClickUtils.isFastDoubleClick()) {
			Intent intent = new Intent();
			intent.setClass(this, clazz);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 这里是防止拍照完后，folderList 图片不同步问题
	 */
	private void insertMediaIntoFolder(MediaItem media) {
		// Any failure is caught and printed, so a folder update error does not stop capture
		// handling.
		try {
			// 全部
			ensureDefaultFolder(folders);
			Folder folder = findOrCreateFolder(media.getPath(), folders);
			// Index 0 is taken as the all-media folder; ensureDefaultFolder makes sure it exists.
			Folder all = folders.size() > 0 ? folders.get(0) : null;
			if (all != null && folder != null) {
				// 刷新内部图片数量
				all.setFirstImagePath(media.getPath());
				// The all folder gets the shared mediaList and a count one higher, with the new
				// item as cover.
				all.setImages(mediaList);
				all.setImageNum(all.getImageNum() + 1);
				folder.setImageNum(folder.getImageNum() + 1);
				List<MediaItem> list = folder.getImages();
				// 刷新文件夹数量和第一张图片
				list.add(0, media);
				folder.setFirstImagePath(cameraPath);
				// Pushes the updated counts and covers to the folder list.
				folderAdapter.refreshFolders(folders);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 获取对应的文件夹，不存在则新建
	 */
	protected Folder findOrCreateFolder(String path,
			List<Folder> folders) {
		// Folders are matched by the parent directory's name only, for example any path ending in
		// "Camera/x.jpg" maps to a folder named "Camera".
		File imageFile = new File(path);
		File folderFile = imageFile.getParentFile();
		for (Folder f : folders) {
			if (f.getName().equals(folderFile.getName())) {
				return f;
			}
		}
		// With no match, a new folder named after the parent directory is added to the end of the
		// list passed in.
		Folder newFolder = new Folder();
		newFolder.setName(folderFile.getName());
		newFolder.setPath(folderFile.getAbsolutePath());
		newFolder.setFirstImagePath(path);
		folders.add(newFolder);
		return newFolder;
	}

	@Override
	protected void onPermissionDenied(List<String> permissions) {
		super.onPermissionDenied(permissions);
		// Denial shows the camera toast and closes the picker, since it cannot work without the
		// permissions.
		ToastLoadingManager.getInstance().showToastById(getContext(),
				R.string.picture_camera);
		finish();
	}
}
