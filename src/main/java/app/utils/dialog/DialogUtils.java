/*
 * Shows a confirmation dialog with Cancel and OK buttons, built with the library's HHSoftDialog
 * builder.
 */
package app.utils.dialog;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;

/**
 * 确认对话框
 */
public class DialogUtils {

    /**
     * 显示带“取消”“确定”按钮的对话框，点击任一按钮都回调listener
     */
    public static void showConfirmDialog(Context context, String message, HHSoftDialog.OnDialogActionListener listener) {
        // The dialog is built and shown in one chain and nothing is returned, so the caller keeps
        // no handle to it.
        new HHSoftDialog.Builder(context)
                .setContent(message)
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setCallback(listener)
                .show();
    }
}
