/*
 * Base activity for the picker screens. onCreate reads the PictureConfig that
 * PictureSelectionModel put in the Intent, applies its theme and keeps the camera output directory
 * for subclasses. Subclasses ask for permissions through checkPermissions and
 * requestPermissionsWithTip. The answer arrives in onRequestPermissionsResult, which calls
 * initContent when everything was granted or onPermissionDenied with the refused ones. Selected
 * media leave through onResult, which puts them in the result Intent and finishes. The other
 * helpers serve capture: rotating a shot by its Exif angle, resolving a recorded audio path, and
 * finding or deleting a duplicate media store entry.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.picture.utils.CaptureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择器的基类：读取 PictureSelectionModel 传来的参数，处理权限，返回选中结果。
 */
public class PictureBaseActivity extends AppCompatActivity {
	/**
	 * 权限请求码
	 */
	private static final int REQUEST_PERMISSIONS = 1000;

	protected PictureConfig config;

	/**
	 * 打开时已选中的媒体
	 */
	protected List<MediaItem> selectionMedias = new ArrayList<MediaItem>();

	/**
	 * 拍摄文件的路径，Android Q 为 content Uri 字符串
	 */
	protected String cameraPath;

	/**
	 * 拍摄文件保存的目录
	 */
	protected String outputCameraPath;

	/**
	 * 单选裁剪时原图的路径
	 */
	protected String originalPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, so the config is read first; the key is the
		// one PictureSelectionModel.forResult writes.
		config = (PictureConfig) getIntent().getSerializableExtra(PictureSelectionModel.EXTRA_CONFIG);
		if (config.theme != 0) {
			setTheme(config.theme);
		}
		super.onCreate(savedInstanceState);
		outputCameraPath = config.outputCameraPath;
	}

	public Context getContext() {
		return this;
	}

	/**
	 * 权限都已授予后显示内容
	 */
	protected void initContent() {
	}

	/**
	 * 有权限被拒绝
	 */
	protected void onPermissionDenied(List<String> permissions) {
	}

	protected boolean checkPermissions(String[] permissions) {
		return EasyPermissions.hasPermissions(this, permissions);
	}

	protected void requestPermissionsWithTip(String tip, String[] permissions) {
		EasyPermissions.requestPermissions(this, tip, REQUEST_PERMISSIONS, permissions);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request started by requestPermissionsWithTip is handled here.
		if (requestCode != REQUEST_PERMISSIONS) {
			return;
		}
		// Collects the refused permissions in order; for example, camera granted and storage
		// refused gives [storage]. Empty arrays leave the list empty and lead to initContent.
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
			}
		}
		if (denied.isEmpty()) {
			initContent();
		} else {
			onPermissionDenied(denied);
		}
	}

	protected void closeActivity() {
		finish();
	}

	/**
	 * 把选中的媒体放进结果 Intent 返回给打开选择器的界面
	 */
	protected void onResult(List<MediaItem> images) {
		Intent intent = new Intent();
		// Copied into an ArrayList so the extra is Serializable whatever List type was passed;
		// PictureResultParser reads it back under the same key.
		intent.putExtra(PictureResultParser.EXTRA_RESULT, new ArrayList<MediaItem>(images));
		setResult(RESULT_OK, intent);
		closeActivity();
	}

	/**
	 * 选择器不压缩（PictureHelper 传 compress(false)），图片按原路径返回
	 */
	protected void compressImage(List<MediaItem> images) {
		onResult(images);
	}

	/**
	 * 按 Exif 角度把拍摄的照片转正后写回原文件
	 */
	protected void rotateImage(int degree, File file) {
		// Zero or negative angles, which readPictureDegree returns for unrotated or unreadable
		// photos, leave the file untouched.
		if (degree <= 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// Overwrites the same file with the rotated pixels, encoded as JPEG at full quality.
		try (FileOutputStream out = new FileOutputStream(file)) {
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 录音返回的音频路径
	 */
	protected String getAudioPath(Intent data) {
		return CaptureFileUtils.getPath(this, data.getData());
	}

	/**
	 * 有的相机除了写入 EXTRA_OUTPUT 还会在 DCIM/Camera 另存一份，
	 * 取这份 30 秒内新增的重复文件（不是 cameraPath 本身）的 id，没有则为 -1
	 */
	protected int getLastImageId(boolean isVideo) {
		Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath() + "/Camera";
		String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED};
		// Newest row first among files under DCIM/Camera other than cameraPath itself, so
		// cameraPath must be set before this call.
		Cursor cursor = getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA + " like ? AND " + MediaStore.MediaColumns.DATA + "!=?",
				new String[] {cameraDir + "%", cameraPath}, MediaStore.MediaColumns._ID + " DESC");
		if (cursor == null) {
			return -1;
		}
		try {
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(0);
				// DATE_ADDED is in seconds, so the current time is converted before comparing; a
				// row added at 985 s and checked at 1000 s is 15 s old, so its id is returned.
				long seconds = System.currentTimeMillis() / 1000 - cursor.getLong(1);
				return seconds <= 30 ? id : -1;
			}
			return -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 从媒体库删除
	 */
	protected void removeImage(int id, boolean isVideo) {
		Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		getContentResolver().delete(uri, MediaStore.MediaColumns._ID + "=?", new String[] {String.valueOf(id)});
	}
}
