/*
 * Builds, in onCreate, a vertical layout with a NavigationBar's view at its natural height on top
 * and a FrameLayout filling the remaining space below, and sets it as the activity's content.
 * Subclasses call super.onCreate first, then add their views to getContentContainer.
 */
package app.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.manager.NavigationBar;

public abstract class BaseListActivity extends BaseActivity {
    private LinearLayout root;
    private FrameLayout contentContainer;
    private NavigationBar loadView;


    protected FrameLayout getContentContainer() {
        return contentContainer;
    }

    protected NavigationBar getLoadView() {
        return loadView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadView = new NavigationBar(this);
        root.addView(loadView.getRootLayout(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(getContext());
        // Height 0 with weight 1 makes the container take all space the bar leaves.
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
    }

}
