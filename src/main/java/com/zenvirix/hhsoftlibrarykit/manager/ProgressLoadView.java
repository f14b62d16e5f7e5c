/*
 * Shows a full-size overlay inside a FrameLayout parent for loading, failure and empty-data
 * states. It uses a message and a progress image that is visible only while loading, and removes
 * the overlay on success. Each status call rebinds click listeners first, then showState chooses
 * the text and attaches the overlay if it is absent. LOADING also starts the image's frame
 * animation when its background is one, then calls the load callback. Listeners stored per status
 * take effect the next time that status is shown. A failure with none stored gets a retry listener
 * that re-enters LOADING.
 */
package com.zenvirix.hhsoftlibrarykit.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

import com.zenvirix.hhsoftlibrarykit.model.BackgroundStyle;
import com.zenvirix.hhsoftlibrarykit.model.ClickAction;
import com.zenvirix.hhsoftlibrarykit.model.LoadStateResource;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.LoadViewProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要显示的view
 */
public class ProgressLoadView implements LoadViewProxy {
    /**
     * Cast to FrameLayout without a check whenever the overlay is shown or hidden.
     */
    private View parentView;
    private Context context;
    private HHSoftLoadViewManager.LoadCallback loadCallback;
    /**
     * Inflated once, then attached and detached, never rebuilt.
     */
    private View contentView;
    /** 加载视图 */
    private ImageView loadingImage;
    /** 加载消息文本 */
    private TextView messageText;
    /**
     * Package-visible for ProgressAnimationStarter; set only by startAnimation and null until
     * then.
     */
    AnimationDrawable animation;

    /**
     * Click actions keyed by status; only NODATA and FAILED entries are ever stored.
     */
    private Map<HHSoftLoadStatus, ClickAction> clickActions = new HashMap<HHSoftLoadStatus, ClickAction>();
    /**
     * Overrides the message for a status; when present, a caller message is ignored. Unlike the
     * drawable view, no icon is read from it.
     */
    private Map<HHSoftLoadStatus, LoadStateResource> stateResources = new HashMap<HHSoftLoadStatus, LoadStateResource>();

    /**
     * progress状态加载视图
     * @param context
     *              上下文env
     * @param parentView
     *              父控件,加载视图显示在其中
     * @param loadCallback
     *              加载回调
     * **/
    public ProgressLoadView(Context context, View parentView, HHSoftLoadViewManager.LoadCallback loadCallback) {
        this.parentView = parentView;
        this.context = context;
        this.loadCallback = loadCallback;
        // The progress layout supplies the image's background; this class never sets it.
        contentView = View.inflate(context, R.layout.hhsoft_include_load_view_progress, null);
        loadingImage = (ImageView) contentView.findViewById(R.id.zenvirix_iv_loading_second);
        messageText = (TextView) contentView.findViewById(R.id.zenvirix_tv_loading_second);
    }

    /**
     * 绑定点击监听
     * @param status
     *              加载界面状态
     * @return boolean
     *        返回true表示已绑定设置的ClickListener,否则false
     * **/
    private boolean bindClickListener(HHSoftLoadStatus status) {
        // Returns false when nothing is stored for the status.
        if (null != clickActions && clickActions.get(status) != null) {
            ClickAction clickAction = clickActions.get(status);
            // The listener lands on exactly one of the two views and the other is cleared.
            if (clickAction.isOnlyLoadingImageClick()) {
                loadingImage.setOnClickListener(clickAction.getClickListener());
                contentView.setOnClickListener(null);
            } else {
                loadingImage.setOnClickListener(null);
                contentView.setOnClickListener(clickAction.getClickListener());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新点击监听
     * @param status
     *              加载界面状态
     * **/
    private void updateClickListeners(HHSoftLoadStatus status) {
        // Called before any view change. Example: FAILED with nothing stored binds a retry
        // listener to both views; NODATA with nothing stored clears both; LOADING and SUCCESS
        // always clear both.
        switch (status) {
            case SUCCESS:
            case LOADING:
                contentView.setOnClickListener(null);
                loadingImage.setOnClickListener(null);
                break;
            case NODATA:
                if (bindClickListener(status)) {
                    return;
                } else {
                    loadingImage.setOnClickListener(null);
                    contentView.setOnClickListener(null);
                }
                break;
            case FAILED:
                if (bindClickListener(status)) {
                    return;
                } else {
                    // Shared by the image and the overlay; a tap on either re-enters LOADING.
                    RetryClickListener clickListener = new RetryClickListener();
                    contentView.setOnClickListener(clickListener);
                    loadingImage.setOnClickListener(clickListener);
                }
                break;
        }
    }

    @Override
    public void showLoadView(BackgroundStyle style) {
        // Only the background colour is styled here; the overlay is not attached yet.
        contentView.setBackgroundColor(Color.parseColor(style.backgroundColor));
    }

    @Override
    public void showLoadStatus(HHSoftLoadStatus status) {
        updateClickListeners(status);
        switch (status) {
            case SUCCESS:
                // 隐藏loading
                FrameLayout frameLayout = (FrameLayout) parentView;
                // The index check makes removal a no-op when the overlay is already detached.
                int index = frameLayout.indexOfChild(contentView);
                if (index != -1) {
                    frameLayout.removeViewAt(index);
                }
                // 停止loading动画
                stopAnimation();
                break;
            case LOADING:
                // 开始loading动画
                showState(status, null);
                // Runs after showState has made the image visible; the actual start is posted.
                startAnimation();

                // Optional callback, invoked on every LOADING, retries included.
                if (null != loadCallback) {
                    loadCallback.onLoading();
                }
                break;
            case NODATA:
            case FAILED:
                showState(status, null);
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载视图
     * @param status
     *          加载状态
     * @param msg
     *          加载状态对应消息
     * **/
    private void showState(HHSoftLoadStatus status, String msg) {
        // Any running animation stops before the state switches; LOADING restarts it afterwards.
        stopAnimation();
        // 获取加载条状态消息
        String message;
        LoadStateResource stateResource = stateResources.get(status);
        // Default text per status unless msg is non-empty; for example NODATA with a null msg
        // shows the default no-data string.
        if (null == stateResource) {
            switch (status) {
                case LOADING:
                    message = TextUtils.isEmpty(msg) ? getText(R.string.zenvirix_load_state_loading) : msg;
                    break;
                case FAILED:
                    message = TextUtils.isEmpty(msg) ? getText(R.string.zenvirix_load_state_failed) : msg;
                    break;
                case NODATA:
                    message = TextUtils.isEmpty(msg) ? getText(R.string.zenvirix_load_state_no_data) : msg;
                    break;
                default:
                    message = "";
                    break;
            }
        } else {
            message = stateResource.getMessage();
        }
        // Only LOADING shows the image; FAILED and NODATA show text alone, which is why no icon is
        // chosen here.
        if (HHSoftLoadStatus.LOADING == status) {
            loadingImage.setVisibility(View.VISIBLE);
        } else {
            loadingImage.setVisibility(View.GONE);
        }
        messageText.setText(message);
        // 显示加载视图
        FrameLayout frameLayout = (FrameLayout) parentView;
        // Added at the end so it draws on top; skipped when already attached.
        if (frameLayout.indexOfChild(contentView) == -1) {
            frameLayout.addView(contentView, -1, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void showLoadStatus(HHSoftLoadStatus status, String msg) {
        // Same as the one-argument form, with msg handed to showState.
        updateClickListeners(status);
        switch (status) {
            case SUCCESS:
                // 隐藏loading
                FrameLayout frameLayout = (FrameLayout) parentView;
                int index = frameLayout.indexOfChild(contentView);
                if (index != -1) {
                    frameLayout.removeViewAt(index);
                }
                // 停止loading动画
                stopAnimation();
                break;
            case LOADING:
                // 开始loading动画
                showState(status, msg);
                startAnimation();

                if (null != loadCallback) {
                    loadCallback.onLoading();
                }
                break;
            case NODATA:
            case FAILED:
                showState(status, msg);
                break;
            default:
                break;
        }
    }

    /** 停止动画 */
    private void stopAnimation() {
        // Guards against a null animation before the first animated LOADING.
        if (null != animation && animation.isRunning()) {
            animation.stop();
        }
    }

    @Override
    public void showLoadStatus(HHSoftLoadStatus status, View.OnClickListener clickListener) {
        // Stores the listener for the whole overlay; it takes effect on the next showStatus for
        // that status.
        setClickListener(status, clickListener, false);
    }

    /**
     * 设置点击监听
     * @param status
     *          加载状态
     * @param clickListener
     *          点击监听
     * @param isOnlyLoadingImageClick
     *          true表示加载图标可以点击,否则false
     * **/
    public void setClickListener(HHSoftLoadStatus status, View.OnClickListener clickListener, boolean isOnlyLoadingImageClick) {
        // Ignored for LOADING and SUCCESS, whose listeners are always cleared.
        if (status == HHSoftLoadStatus.LOADING || status == HHSoftLoadStatus.SUCCESS) {
            return;
        }
        ClickAction clickAction = clickActions.get(status);
        // Updates an existing action rather than replacing the map entry.
        if (null == clickAction) {
            clickAction = new ClickAction(clickListener, isOnlyLoadingImageClick);
            clickActions.put(status, clickAction);
        } else {
            clickAction.setOnlyLoadingImageClick(isOnlyLoadingImageClick);
            clickAction.setClickListener(clickListener);
        }
    }

    /** 开始动画 */
    private void startAnimation() {
        // If the layout's background is not an AnimationDrawable, no animation starts and the
        // field keeps its old value.
        if (loadingImage.getBackground() instanceof AnimationDrawable) {
            animation = (AnimationDrawable) loadingImage.getBackground();
            // Posting defers the start until the image's queue runs the starter.
            loadingImage.post(new ProgressAnimationStarter(this));
        }
    }

    /**
     * 获取文本消息
     * @param resId
     *          文本资源id
     * **/
    private String getText(int resId) {
        return context.getString(resId);
    }

    /**
     * 重新加载点击监听
     * **/
    private class RetryClickListener implements View.OnClickListener {

        public RetryClickListener() {
        }

        /**
         * Uses the one-argument path, so a retry shows the default loading text and calls the load
         * callback.
         */
        @Override
        public void onClick(View v) {
            // 显示加载动画,并执行接口加载数据
            showLoadStatus(HHSoftLoadStatus.LOADING);
        }
    }
}
