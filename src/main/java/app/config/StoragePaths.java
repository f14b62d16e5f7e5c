/*
 * Computes the app's storage root once, at class load, and derives the log, apk and saved-image
 * paths from it.
 */
package app.config;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;

/**
 * <p>
 *     本地路径的管理器
 * </p>
 */

public class StoragePaths {

    /**
     * 存储主目录
     */
    public static final String rootDir = resolveRootDir();

    /**
     * 日志文件输出路径
     */
    public static final String logDir = rootDir + "log/";

    /**
     * Apk文件保存路径
     */
    public static final String apkPath = rootDir + "shejiaoxuanshang.apk";

    /**
     * 图片保存路径
     */
    public static final String saveImageDir = rootDir + "saveImage/";

    /**
     * 解析根路径
     *
     * @return String
     */
    @SuppressLint("SdCardPath")
    private static String resolveRootDir() {
        // rootDir must stay declared above the derived fields, because static initializers run in
        // textual order.
        if (HHSoftFileUtils.hasExternalStorage()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/shejiaoxuanshang/";
        }
        // Without external storage, falls back to a fixed path under the package's data directory.
        return "/data/data/com.zenroto.shejiaoxuanshang/shejiaoxuanshang/";
    }
}
