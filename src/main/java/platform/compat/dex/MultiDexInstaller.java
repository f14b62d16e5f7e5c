package platform.compat.dex;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

/**
 * 安装多dex：ART（Android 5.0 起）自己加载全部dex，只有 Dalvik 需要 MultiDex
 */
public class MultiDexInstaller {

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(context);
        }
    }
}
