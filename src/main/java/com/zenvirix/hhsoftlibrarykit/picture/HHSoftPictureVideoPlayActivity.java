/*
 * Turns the video_path extra into a Uri, asks the system for a viewer with read access to it, and
 * finishes at once whether or not a viewer was found.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 播放 video_path 指向的视频：交给系统的视频播放器后关闭自己。
 * 本地文件经 FileProvider（包名 + ".provider"）授权，网络地址和 content Uri 直接打开。
 */
public class HHSoftPictureVideoPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("video_path");
		// A path starting with "/" counts as a local file. Anything else is parsed as a Uri as it
		// stands.
		Uri uri = path.startsWith("/") ? FileProvider.getUriForFile(this, getPackageName() + ".provider",
				new File(path)) : Uri.parse(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/*");
		// This grant lets the outside player read a FileProvider Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// If no app matches, nothing opens and the activity just closes.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
		finish();
	}
}
