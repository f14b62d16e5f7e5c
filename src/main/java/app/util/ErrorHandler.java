/*
 * Shared failure handling for network requests: it hides the loading indicator, then shows the
 * network-error toast.
 */
package app.util;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

import retrofit2.Call;

/**
 * 网络请求失败处理
 */
public class ErrorHandler {

    /**
     * 关闭加载框，提示网络错误
     */
    public static void handleRequestFailure(Context context, Call<String> call) {
        // The loader is dismissed before the toast so it does not stay on screen after the
        // failure.
        ToastLoadingManager.getInstance().dismissLoading();
        ToastLoadingManager.getInstance().showToastById(context, R.string.zenvirix_net_error);
    }
}
