/*
 * Builds the common screen frame for activities that show a load state. onCreate stacks a
 * NavigationBar above a FrameLayout content area and sets that as the content view. It then wraps
 * the content area in an HHSoftLoadViewManager whose retry action calls the subclass's onRetry,
 * with the manager's mode coming from getLoadMode. Subclasses must call super.onCreate first,
 * because the layouts, the title bar and the manager stay null until it has run.
 */
package app.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftlibrarykit.manager.NavigationBar;
import com.zenvirix.hhsoftlibrarykit.proxy.LoadModeProvider;

public abstract class BaseLoadActivity extends BaseActivity {

    /*变量*/
    private LinearLayout rootLayout;

    /**
     * Area where subclasses put their page views; the load manager also draws its status views
     * here.
     */
    private FrameLayout contentLayout;

    private NavigationBar titleBar;

    /*
    页面加载状态管理
   */
    private HHSoftLoadViewManager loadViewManager;

    /**
     * Gets get content layout.
     *
     * @return the content layout
     */
    protected FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Gets get root layout.
     *
     * @return the root layout
     */
    protected LinearLayout getRootLayout() {
        return rootLayout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //根视图
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        //填充顶部抬头栏
        titleBar = new NavigationBar(this);
        // The title bar keeps its own height (WRAP_CONTENT), so only the content area below it
        // stretches.
        rootLayout.addView(titleBar.getRootLayout(),
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        //填充内容部分
        contentLayout = new FrameLayout(getContext());
        // A height of 0 with weight 1 gives the content area all the vertical space the title bar
        // leaves free.
        rootLayout.addView(contentLayout,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(rootLayout);
        //创建加载状态管理，重新加载时回调 onRetry
        loadViewManager = new HHSoftLoadViewManager(
                getLoadMode() == null ? HHSoftLoadViewManager.LoadMode.PROGRESS
                        : getLoadMode(),
                contentLayout, () -> {
            // Runs when the manager's retry is triggered, so each subclass decides what reloading
            // means.
            onRetry();
        });
    }

    //获取当前是哪种加载类型
    protected HHSoftLoadViewManager.LoadMode getLoadMode() {
        // Uses the mode from the application's load proxy only when the application is a
        // BaseApplication. Otherwise, or when the proxy returns null, it falls back to PROGRESS.
        if (getApplication() instanceof BaseApplication) {
            LoadModeProvider loadModeProvider =
                    ((BaseApplication) getApplication())
                            .getLoadProxy();
            return loadModeProvider.getLoadMode() == null
                    ? HHSoftLoadViewManager.LoadMode.PROGRESS
                    : loadModeProvider.getLoadMode();
        }
        return HHSoftLoadViewManager.LoadMode.PROGRESS;
    }

    public HHSoftLoadViewManager getLoadViewManager() {
        return loadViewManager;
    }

    protected NavigationBar getTitleBar() {
        return titleBar;
    }

    //重新加载
    protected abstract void onRetry();
}
