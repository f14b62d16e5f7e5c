/*
 * Queries the external media store for the chosen media type on an io thread and delivers a list
 * of folders on the main thread. queryFolders builds a SQL selection with a matching argument list
 * and reads path, MIME type and duration for each row, newest first. toFolders then groups the
 * rows by parent directory behind an "all" folder. Any error during the query reaches the listener
 * as an empty list.
 */
package com.zenvirix.hhsoftlibrarykit.picture.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenroto.shejiaoxuanshang.R;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.MediaItem;
import com.zenvirix.hhsoftlibrarykit.picture.model.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 从媒体库查询本地媒体（新的在前），按所在目录分成文件夹；第一个文件夹为全部
 */
public class MediaLoader {
	/**
	 * Column name shared by the projection and the video duration filters; its values are
	 * milliseconds.
	 */
	private static final String DURATION = "duration";

	private Context context;
	private int mimeType;
	private boolean loadGif;
	private int videoMaxSecond;
	private int videoMinSecond;

	public interface LocalMediaLoadListener {
		void loadComplete(List<Folder> folders);
	}

	/**
	 * @param mimeType       0 全部 1 图片 2 视频 3 音频
	 * @param videoMaxSecond 视频时长上限，秒，0 为不限
	 * @param videoMinSecond 视频时长下限，秒，0 为不限
	 */
	public MediaLoader(Context context, int mimeType, boolean loadGif, int videoMaxSecond, int videoMinSecond) {
		this.context = context;
		this.mimeType = mimeType;
		this.loadGif = loadGif;
		this.videoMaxSecond = videoMaxSecond;
		this.videoMinSecond = videoMinSecond;
	}

	/**
	 * 在后台线程查询，在主线程回调
	 */
	public void loadAllMedia(LocalMediaLoadListener listener) {
		Observable.fromCallable(this::queryFolders)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(listener::loadComplete, e -> listener.loadComplete(new ArrayList<Folder>()));
	}

	private List<Folder> queryFolders() {
		List<String> args = new ArrayList<String>();
		String selection;
		// Types 1, 2 and 3 select images, videos or audio; any other value, including 0, selects
		// images or videos.
		switch (mimeType) {
		case 1:
			selection = imageSelection(args);
			break;
		case 2:
			selection = videoSelection(args);
			break;
		case 3:
			selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
			args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO));
			break;
		default:
			// imageSelection runs before videoSelection so that the arguments are appended in the
			// same order as their placeholders; for example, without GIFs and with a 3-second
			// minimum the list is [image type, "image/gif", video type, "3000"].
			selection = "(" + imageSelection(args) + ") OR (" + videoSelection(args) + ")";
			break;
		}
		Uri uri = MediaStore.Files.getContentUri("external");
		String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, DURATION};
		Cursor cursor = context.getContentResolver().query(uri, projection, selection,
				args.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
		List<MediaItem> all = new ArrayList<MediaItem>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					MediaItem media = new MediaItem();
					// Columns are read by projection index, so the order in projection must not
					// change.
					media.setPath(cursor.getString(0));
					media.setMimeType(cursor.getString(1));
					media.setDuration(cursor.getLong(2));
					media.setMediaType(PictureConfig.getMediaType(media.getMimeType()));
					all.add(media);
				}
			} finally {
				cursor.close();
			}
		}
		return toFolders(all);
	}

	private String imageSelection(List<String> args) {
		args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
		// With GIFs allowed only the media type is matched; otherwise a second placeholder
		// excludes "image/gif".
		if (loadGif) {
			return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
		}
		args.add("image/gif");
		return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.MIME_TYPE + "!=?";
	}

	private String videoSelection(List<String> args) {
		String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
		args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
		if (videoMinSecond > 0) {
			selection += " AND " + DURATION + ">=?";
			// Seconds become milliseconds in long arithmetic, e.g. 60 becomes "60000"; a zero
			// limit adds no condition.
			args.add(String.valueOf(videoMinSecond * 1000L));
		}
		if (videoMaxSecond > 0) {
			selection += " AND " + DURATION + "<=?";
			args.add(String.valueOf(videoMaxSecond * 1000L));
		}
		return selection;
	}

	/**
	 * 全部 + 每个目录一个文件夹，没有媒体时为空列表
	 */
	private List<Folder> toFolders(List<MediaItem> all) {
		List<Folder> folders = new ArrayList<Folder>();
		// No rows means no folders at all, not even the "all" folder.
		if (all.isEmpty()) {
			return folders;
		}
		Folder allFolder = new Folder();
		allFolder.setName(context.getString(mimeType == PictureConfig.ofAudio() ? R.string.picture_all_audio
				: R.string.picture_camera_roll));
		allFolder.setPath("");
		allFolder.setFirstImagePath(all.get(0).getPath());
		// The "all" folder holds the very list built from the query, newest first, so its cover is
		// the newest item.
		allFolder.setImages(all);
		allFolder.setImageNum(all.size());
		folders.add(allFolder);
		// LinkedHashMap keeps directories in first-seen order; since rows arrive newest first,
		// folders are ordered by their newest item, and that item is each folder's cover.
		Map<String, Folder> dirs = new LinkedHashMap<String, Folder>();
		for (MediaItem media : all) {
			// Items without a path or parent directory stay in "all" but join no directory folder.
			File dir = media.getPath() == null ? null : new File(media.getPath()).getParentFile();
			if (dir == null) {
				continue;
			}
			Folder folder = dirs.get(dir.getAbsolutePath());
			if (folder == null) {
				folder = new Folder();
				folder.setName(dir.getName());
				folder.setPath(dir.getAbsolutePath());
				folder.setFirstImagePath(media.getPath());
				dirs.put(dir.getAbsolutePath(), folder);
			}
			folder.getImages().add(media);
			folder.setImageNum(folder.getImages().size());
		}
		folders.addAll(dirs.values());
		return folders;
	}
}
