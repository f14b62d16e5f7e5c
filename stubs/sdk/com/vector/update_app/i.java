/*
 * Stand-in for update-app's com.vector.update_app.UpdateAppManager (obfuscated i, builder i.a_2):
 * shows the update dialog for the version its caller found and downloads the APK through the
 * caller's HttpManager, then opens the system installer.
 */
package com.vector.update_app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class i {

    private final Activity activity;
    private final HttpManager httpManager;
    private final int themeColor;
    private final boolean hideDialog;
    private final com.vector.update_app.a.a_2 exceptionHandler;
    private final String targetPath;
    private UpdateAppBean updateApp;
    private AlertDialog dialog;

    private i(a_2 builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        themeColor = builder.themeColor;
        hideDialog = builder.hideDialog;
        exceptionHandler = builder.exceptionHandler;
        File dir = activity.getExternalCacheDir();
        targetPath = (dir != null ? dir : activity.getCacheDir()).getAbsolutePath();
    }

    /**
     * 处理更新信息：调用方已把信息解析成 updateApp（json 不再解析），有新版本时交给 callback
     */
    public void a(String json, j callback, UpdateAppBean updateApp) {
        this.updateApp = updateApp;
        if (updateApp.isUpdate()) {
            callback.hasNewApp(updateApp, this);
        }
    }

    /** showDialogFragment：强制更新时只有“立即更新”，且不能取消 */
    public void showDialog() {
        if (activity.isFinishing()) {
            return;
        }
        // The library shows its own update dialog fragment, while this stub builds a plain
        // AlertDialog and writes the download progress into that dialog's message text.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + updateApp.getNewVersion() + "版本？")
                .setMessage(updateApp.getUpdateLog())
                .setCancelable(!updateApp.isConstraint())
                .setPositiveButton("立即更新", null);
        if (!updateApp.isConstraint()) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.show();
        if (themeColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> download());
    }

    private void download() {
        String url = updateApp.getApkFileUrl();
        httpManager.download(url, targetPath, url.substring(url.lastIndexOf('/') + 1), new HttpManager.b_2() {
            @Override
            public void a(float progress, long total) {
                dialog.setMessage("正在下载 " + (int) (progress * 100) + "%");
            }

            @Override
            public void a() {
                // 下载时隐藏对话框，否则在对话框里显示进度
                if (hideDialog) {
                    dialog.dismiss();
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }

            @Override
            public void a(String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }

            @Override
            public void a(File file) {
                dialog.dismiss();
                install(file);
            }
        });
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", apk),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            if (exceptionHandler != null) {
                exceptionHandler.a(e);
            }
        }
    }

    /**
     * UpdateAppManager.Builder. 两个布尔开关 a(boolean) = setPost、b(boolean) = setIgnoreDefParams 只影响
     * 请求更新信息，而调用方自己请求后把信息交给 i.a(...)，所以这里不用
     */
    public static class a_2 {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private int themeColor;
        private boolean hideDialog;
        private com.vector.update_app.a.a_2 exceptionHandler;

        /** setActivity */
        public a_2 a(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** hideDialogOnDownloading */
        public a_2 b() {
            hideDialog = true;
            return this;
        }

        /** setIgnoreDefParams */
        public a_2 b(boolean ignoreDefParams) {
            return this;
        }

        /** handleException */
        public a_2 a(com.vector.update_app.a.a_2 handler) {
            exceptionHandler = handler;
            return this;
        }

        /** setUpdateUrl */
        public a_2 c(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** setPost */
        public a_2 a(boolean post) {
            return this;
        }

        /** setThemeColor */
        public a_2 a(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** setHttpManager */
        public a_2 a(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /** build */
        public i a() {
            if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
                throw new NullPointerException("必要参数不能为空");
            }
            return new i(this);
        }
    }
}
