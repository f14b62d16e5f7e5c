/*
 * Copies an input stream into a file in 4 KB chunks, reports percent progress, and closes both
 * streams whether or not the copy succeeds.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import com.zenvirix.hhsoftlibrarykit.proxy.DownloadListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把下载流写入文件
 */
public class FileStreamWriter {

	/**
	 * 写入文件并回调进度
	 *
	 * @param inputStream 输入流
	 * @param filePath    文件路径
	 * @param totalLength 总长度，未知时为-1
	 * @param listener    下载监听，可为null
	 * @return 写入成功返回true
	 */
	public static boolean writeStream(InputStream inputStream, String filePath, long totalLength, DownloadListener listener) {
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(filePath);
			byte[] buffer = new byte[4096];
			long written = 0;
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
				written += read;
				// Progress is skipped when the total is unknown (-1) or zero, which also avoids
				// dividing by zero.
				if (listener != null && totalLength > 0) {
					// Example: 2048 of 4096 bytes written gives 2048 * 100 / 4096 = 50.
					listener.onProgress((int) (written * 100 / totalLength));
				}
			}
			outputStream.flush();
			return true;
		} catch (IOException e) {
			// A failed copy leaves the bytes already written in the file.
			return false;
		} finally {
			try {
				inputStream.close();
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
