/*
 * Fragment counterpart of the same load-state frame. onCreateView builds a vertical root with a
 * NavigationBar over a FrameLayout content area, creates an HHSoftLoadViewManager on the content
 * area whose retry runs loadData, and then calls initView before returning the root. Because
 * initView runs last, subclasses can add views to getContentLayout and use getLoadViewManager
 * inside it. Before onCreateView runs, these getters return null.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftlibrarykit.manager.NavigationBar;
import com.zenvirix.hhsoftlibrarykit.proxy.LoadModeProvider;

public abstract class BaseLoadFragment extends BaseFragment {
    /*变量*/
    private LinearLayout rootLayout;

    private FrameLayout contentLayout;

    private NavigationBar titleBar;

    /*界面不同状态封装模块*/
    private HHSoftLoadViewManager loadViewManager;


    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    protected HHSoftLoadViewManager.LoadMode getLoadMode() {
        // Calls getActivity(), so this needs the fragment to be attached, as it is while
        // onCreateView runs.
        if (getActivity().getApplication() instanceof BaseApplication) {
            LoadModeProvider provider =
                    ((BaseApplication) getActivity().getApplication())
                            .getLoadProxy();
            // A proxy that returns null falls back to PROGRESS, so the manager always gets a mode
            // from the default implementation.
            return provider.getLoadMode() == null
                    ? HHSoftLoadViewManager.LoadMode.PROGRESS
                    : provider.getLoadMode();
        }
        return HHSoftLoadViewManager.LoadMode.PROGRESS;
    }

    protected HHSoftLoadViewManager getLoadViewManager() {
        return loadViewManager;
    }

    protected NavigationBar getTitleBar() {
        return titleBar;
    }

    //初始化抬头栏
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        //用 LinearLayout 做根视图
        rootLayout = new LinearLayout(getAppContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        //填充顶部导航栏
        titleBar = new NavigationBar(getActivity());
        // The bar is built with the activity, while the root and content layouts use
        // getAppContext().
        rootLayout.addView(titleBar.getRootLayout(),
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        //放置内容部分
        contentLayout = new FrameLayout(getAppContext());
        // A height of 0 with weight 1 lets the content area fill everything below the title bar.
        rootLayout.addView(contentLayout,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        //实例化HHSoftLoadViewManager 来管理页面加载状态
        loadViewManager = new HHSoftLoadViewManager(
                getLoadMode() == null ? HHSoftLoadViewManager.LoadMode.PROGRESS
                        : getLoadMode(),
                contentLayout, () -> loadData());
        // Runs only after the content area and the manager exist, so initView may add children and
        // show statuses.
        initView();

        return rootLayout;
    }

    protected abstract void initView();

    /**
     * The manager's retry also calls this, so it must be safe to call again after a failure.
     */
    protected abstract void loadData();

}
