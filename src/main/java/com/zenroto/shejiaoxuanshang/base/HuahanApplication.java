/*
 * Application entry point. It stores itself in a static field for global context access, passes
 * third-party share app ids to HHSoftThirdTools, and installs MultiDex before anything else loads.
 * In initialize it styles the shared default navigation bar and load view, starts the push SDK's
 * services and sets up the X5 web environment. It also forces the font scale to 1.0, so the user's
 * system font size does not resize app text.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import app.base.BaseApplication;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftlibrarykit.manager.NavigationBar;
import com.zenvirix.hhsoftlibrarykit.model.NavigationBarStyle;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.utils.getui.GetuiIntentService;
import com.zenroto.shejiaoxuanshang.utils.getui.GetuiPushService;

import java.util.HashMap;
import java.util.Map;

public class HuahanApplication extends BaseApplication {

    /**
     * Set in onCreate; getAppContext throws NullPointerException if called before that.
     */
    private static HuahanApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Map<String, String> map = new HashMap<>();
        map.put("key_wechat_app_id", "YOUR_WECHAT_APP_ID");
        map.put("key_qq_app_id", "YOUR_QQ_APP_ID");
        map.put("key_sina_app_id", "YOUR_SINA_APP_ID");
        HHSoftThirdTools.init(getApplicationContext(), map);
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate runs code that may live
        // in secondary dex files.
        MultiDex.install(this);
    }

    /**
     * 加载模式可以在这里手动改变，最好整个项目统一一种
     */
    @Override
    protected HHSoftLoadViewManager.LoadMode getLoadMode() {
        return HHSoftLoadViewManager.LoadMode.PROGRESS;
    }

    @Override
    protected void initialize() {
        // The shared default style is changed in place, so every navigation bar that reads it
        // afterwards picks up these values.
        NavigationBarStyle navigationBarStyle = NavigationBar.defaultStyle;
        navigationBarStyle.titleTextSize = 18;
        navigationBarStyle.titleTextColor = "#323232";
        navigationBarStyle.dividerColor = "#F7F7F7";
        navigationBarStyle.dividerHeight = 1;
        navigationBarStyle.backIconResId = R.drawable.top_back_black;
        navigationBarStyle.backgroundColor = "#FFFFFF";
        HHSoftLoadViewManager.defaultStyle.backgroundColor = "#FFFFFF";
        // The push service is initialized first, then the intent service that receives its
        // messages is registered with it.
        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
        initX5Environment();
    }

    private void initX5Environment() {
        QbSdk.PreInitCallback cb = new AppInitCallback(this);
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    // getResources 全局统一为1.0f,用户选择字体无效
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            // The configuration is rewritten only when the scale differs, avoiding an update on
            // every resource lookup; e.g. a system scale of 1.15 is reset to 1.0 before the
            // Resources are returned.
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1.0f;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // A new system font size arrives here, so the 1.0 scale is applied again before the base
        // class handles the change.
        if (newConfiguration.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfiguration);
    }

}
