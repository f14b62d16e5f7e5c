/*
 * Builds the fragment's view as a vertical stack of a NavigationBar at its natural height and a
 * FrameLayout that fills the rest. It then calls initViews so subclasses can fill the container
 * before the root is returned. The container and bar exist only after onCreateView has run.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.manager.NavigationBar;

public abstract class BaseListFragment extends BaseFragment {
    private LinearLayout root;
    private FrameLayout contentContainer;
    protected abstract void initViews();

    protected FrameLayout getContentContainer() {
        return contentContainer;
    }

    protected NavigationBar getLoadView() {
        return loadView;
    }

    private NavigationBar loadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(getAppContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadView = new NavigationBar(getActivity());
        root.addView(loadView.getRootLayout(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(getAppContext());
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Runs after both views exist, so initViews can use getContentContainer and getLoadView;
        // the container is already inside root.
        initViews();

        return root;
    }

}
