package com.zenroto.shejiaoxuanshang.fileprovider;

import android.support.v4.content.FileProvider;

/**
 * <p>文件管理。
 */
public class AppFileProvider extends FileProvider {
}
