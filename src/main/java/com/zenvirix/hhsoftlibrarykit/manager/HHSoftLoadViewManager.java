/*
 * Picks a drawable-based or progress-based load view from the mode, gives it the shared default
 * background style and forwards each status call to it. The parent view supplies the context and
 * must be a FrameLayout, because both load views cast it to add and remove their overlay.
 */
package com.zenvirix.hhsoftlibrarykit.manager;

import android.view.View;

import com.zenvirix.hhsoftlibrarykit.model.BackgroundStyle;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.LoadViewProxy;

/**
 * 加载视图管理类
 */
public class HHSoftLoadViewManager {
    /** 加载视图类型 */
    public enum LoadMode {
        /** drawable */
        DRAWABLE,
        /** progress */
        PROGRESS
    }

    /**
     * 加载视图回调
     */
    public interface LoadCallback {
        /** 加载数据 */
        void onLoading();
    }

    /**加载视图 */
    private LoadViewProxy loadView;

    public HHSoftLoadViewManager(LoadMode mode, View parentView, LoadCallback loadCallback) {
        if (parentView == null) {
            new Throwable("parentView is not null");
        }
        // A mode of PROGRESS or null selects the progress view; both views receive the parent's
        // own context.
        if (LoadMode.DRAWABLE == mode) {
            loadView = new DrawableLoadView(parentView.getContext(), parentView, loadCallback);
        } else {
            loadView = new ProgressLoadView(parentView.getContext(), parentView, loadCallback);
        }
        // The default style is applied once here and only sets the overlay background colour; the
        // overlay is not attached until a non-success status is shown.
        loadView.showLoadView(defaultStyle);
    }

    /** 默认样式 */
    public static final BackgroundStyle defaultStyle = new BackgroundStyle();

    /**
     *显示状态
     *
     * @param status
     *            HHSoftLoadStatus
     */
    public void showStatus(HHSoftLoadStatus status) {
        // The view uses its stored or default message for the status.
        loadView.showLoadStatus(status);
    }

    /**
     * 显示状态
     * @param status
     *            HHSoftLoadStatus
     * @param message
     * 			   indicator message
     *
     */
    public void showStatusWithText(HHSoftLoadStatus status, String message) {
        // A null or empty message falls back to the status's default text.
        loadView.showLoadStatus(status, message);
    }

    /**
     * 显示状态
     * @param status
     *            HHSoftLoadStatus
     * @param clickListener
     *             callback click event
     *
     */
    public void showStatusWithListener(HHSoftLoadStatus status, View.OnClickListener clickListener) {
        // Only stores the listener, and only for NODATA or FAILED; it does not redraw, and the
        // listener is bound on the next showStatus call for that status.
        loadView.showLoadStatus(status, clickListener);
    }
}
