/*
 * Serializable settings for one picker launch, filled by PictureSelectionModel and carried in an
 * Intent to PictureBaseActivity, so every field type must stay serializable. The static helpers
 * classify media. getMediaType maps a MIME string to 1 image, 2 video or 3 audio, and
 * getFileMimeType guesses a MIME type from a file suffix. The duration readers open a
 * MediaMetadataRetriever on a path or a content Uri and return milliseconds.
 */
package com.zenvirix.hhsoftlibrarykit.picture.config;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.zenvirix.hhsoftlibrarykit.picture.HHSoftPicturePreviewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/**
 * 选择器的参数（由 PictureSelectionModel 填写，随 Intent 传给选择器），以及媒体类型的判断方法。
 * 媒体类型：0 全部 1 图片 2 视频 3 音频
 */
public class PictureConfig implements Serializable {
	public int mimeType;
	public int theme;
	/**
	 * 1 单选 2 多选
	 */
	public int selectionMode = 2;
	public int maxSelectNum = 9;
	public int imageSpanCount = 4;
	/**
	 * 列表第一格是否为拍摄
	 */
	public boolean isCamera = true;
	/**
	 * 只拍摄不显示列表
	 */
	public boolean cameraOnly;
	public boolean loadGif;
	/**
	 * 是否显示“原图”开关
	 */
	public boolean showOriginal;
	public boolean enableCrop;
	public boolean enableCompress;
	public int videoQuality = 1;
	/**
	 * 列表中视频的时长范围，秒，0 为不限
	 */
	public int videoMinSecond;
	public int videoMaxSecond;
	/**
	 * 录视频的时长上限，秒
	 */
	public int recordVideoSecond = 60;
	/**
	 * 拍摄文件的后缀，空则按类型取 .jpg / .mp4
	 */
	public String suffixType;
	public String outputCameraPath;
	public Class<?> previewActivityClass = HHSoftPicturePreviewActivity.class;

	public static int ofAll() {
		return 0;
	}

	public static int ofImage() {
		return 1;
	}

	public static int ofVideo() {
		return 2;
	}

	public static int ofAudio() {
		return 3;
	}

	public static boolean isGif(String mimeType) {
		return "image/gif".equalsIgnoreCase(mimeType);
	}

	/**
	 * 由 mimeType 得到媒体类型 1 图片 2 视频 3 音频
	 */
	public static int getMediaType(String mimeType) {
		// Anything that is not video or audio, null included, counts as image: "video/mp4" gives
		// 2, "audio/mpeg" gives 3, and "image/png" or null gives 1.
		if (mimeType != null && mimeType.startsWith("video")) {
			return ofVideo();
		}
		if (mimeType != null && mimeType.startsWith("audio")) {
			return ofAudio();
		}
		return ofImage();
	}

	public static boolean isMimeTypeSame(String mimeType, String otherMimeType) {
		// Compares categories only, so "image/png" and "image/jpeg" match while "image/png" and
		// "video/mp4" do not.
		return getMediaType(mimeType) == getMediaType(otherMimeType);
	}

	/**
	 * 按文件后缀得到 mimeType，未知的按 jpeg 图片
	 */
	public static String getFileMimeType(File file) {
		// Lowercased so that "CLIP.MOV" matches ".mov"; every video suffix maps to "video/mp4" and
		// every audio suffix to "audio/mpeg".
		String name = file.getName().toLowerCase(Locale.ROOT);
		if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".mov")) {
			return "video/mp4";
		}
		if (name.endsWith(".mp3") || name.endsWith(".amr") || name.endsWith(".aac") || name.endsWith(".m4a")
				|| name.endsWith(".wav")) {
			return "audio/mpeg";
		}
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".gif")) {
			return "image/gif";
		}
		if (name.endsWith(".webp")) {
			return "image/webp";
		}
		return "image/jpeg";
	}

	public static String getImageMimeType(String path) {
		return getFileMimeType(new File(path));
	}

	/**
	 * path 为 content Uri 时取媒体库记录的类型
	 */
	public static String getVideoMimeType(Context context, String path) {
		// Only content Uris are passed to the resolver; file paths and Uris without a registered
		// type fall back to "video/mp4".
		if (path.startsWith("content://")) {
			String type = context.getContentResolver().getType(Uri.parse(path));
			if (type != null) {
				return type;
			}
		}
		return "video/mp4";
	}

	/**
	 * 读取时长，毫秒；读不出时为 0
	 */
	public static long getDurationFromPath(String path) {
		// The outer try turns any failure, such as a bad path or unparsable metadata, into 0; the
		// inner finally releases the retriever even when reading fails.
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				return readDuration(retriever);
			} finally {
				retriever.release();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getDurationFromUri(Context context, String uri) {
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(context, Uri.parse(uri));
				return readDuration(retriever);
			} finally {
				retriever.release();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	private static long readDuration(MediaMetadataRetriever retriever) throws Exception {
		String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		// The metadata duration is a decimal string of milliseconds, e.g. "15000" for 15 seconds.
		return duration == null ? 0 : Long.parseLong(duration);
	}
}
