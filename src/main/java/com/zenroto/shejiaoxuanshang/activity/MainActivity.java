/*
 * Hosts the app's three bottom tabs and swaps one fragment per tab inside the fl_main container.
 * Tab clicks, the startup in onCreate and any new intent all call updateTabStyle to recolour the
 * tab bar and showFragment to find or create the tab's fragment, hide the previous one and show
 * the new one. initFragment must set fragmentManager before the first showFragment, and
 * currentFragment carries the shown fragment from one call to the next. The back key is
 * intercepted, so the activity finishes only on a second press within three seconds.
 */
package com.zenroto.shejiaoxuanshang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.home.IndexFragment;
import app.home.IndexUnionFragment;
import app.home.UserCenterFragment;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.util.version.UpdateChecker;
import com.zenroto.shejiaoxuanshang.R;

public class MainActivity extends BaseListActivity implements View.OnClickListener {
    private LinearLayout llHome, llMy, llFind;
    private TextView tvHome, tvMy;
    private ImageView ivFind;
    private FragmentManager fragmentManager;
    /**
     * Last fragment shown by showFragment; while it is null, showFragment hides any restored tab
     * fragments instead of a single previous one.
     */
    private Fragment currentFragment;
    /**
     * Starts at 0, so the first back press is far more than 3000 ms past it and only shows the
     * toast.
     */
    private long lastBackPressTime;

    /**
     * Each tab's fragment is tagged with the string form of its tab view id, so later clicks and
     * restored state find the same instance instead of adding a second copy. Any id other than
     * home page or find gets the user centre fragment.
     */
    private void showFragment(int viewId) {
        // 获取碎片事物
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // 拿到碎片
        Fragment fragment = fragmentManager.findFragmentByTag(viewId + "");
        if (fragment == null) {
            // 创建碎片
            if (viewId == R.id.ll_main_home_page) {
                fragment = new IndexUnionFragment();
            } else if (viewId == R.id.ll_main_find) {
                fragment = new IndexFragment();
            } else {
                fragment = new UserCenterFragment();
            }

            // Only a newly created fragment is added; an existing one is just shown again below.
            beginTransaction.add(R.id.fl_main, fragment, viewId + "");
        }
        // Null before the first tab has been shown in this instance. Tab fragments restored from
        // saved state are then hidden so that only the shown one stays visible.
        if (currentFragment != null) {
            // 停止碎片
            currentFragment.onPause();
            beginTransaction.hide(currentFragment);
        } else {
            for (int tabId : new int[]{R.id.ll_main_home_page, R.id.ll_main_find, R.id.ll_main_my}) {
                Fragment restored = fragmentManager.findFragmentByTag(tabId + "");
                if (restored != null && restored != fragment) {
                    beginTransaction.hide(restored);
                }
            }
        }
        currentFragment = fragment;
        beginTransaction.show(currentFragment);
        beginTransaction.commit();

    }

    /**
     * The selected tab gets main_base_color text and its check drawable, and the others get black
     * text and uncheck drawables. The find tab has only an image, so only its drawable changes.
     * Any id other than home page or my selects find.
     */
    private void updateTabStyle(int viewId) {
        // 改变图片颜色
        if (viewId == R.id.ll_main_home_page) {
            tvHome.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
            tvMy.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            tvHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_union_check, 0,
                    0);
            ivFind.setImageDrawable(getDrawable(R.drawable.index_find_uncheck));
            tvMy.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_user_uncheck, 0,
                    0);
        } else if (viewId == R.id.ll_main_my) {
            tvHome.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            tvMy.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
            tvHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_union_uncheck, 0,
                    0);
            ivFind.setImageDrawable(getDrawable(R.drawable.index_find_uncheck));
            tvMy.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_user_check, 0,
                    0);
        } else {
            tvHome.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            tvMy.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            tvHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_union_uncheck, 0,
                    0);
            ivFind.setImageDrawable(getDrawable(R.drawable.index_find_check));
            tvMy.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_user_uncheck, 0,
                    0);
        }
    }

    /**
     * 退出程序
     */
    private void exitApp() {
        // Example: last toast at 8000 ms and a press at 10000 gives 2000, not more than 3000, so
        // the activity finishes; a press at 12000 gives 4000, so the toast shows again and 12000
        // is stored.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime > 3000) {
            ToastLoadingManager.getInstance().showToastById
                    (getContext(), R.string.exit_soft);
            lastBackPressTime = currentTimeMillis;
        } else {
            finish();
        }
    }

    // 初始化监听器
    private void initListeners() {
        llHome.setOnClickListener(this);
        llMy.setOnClickListener(this);
        llFind.setOnClickListener(this);
    }

    // 初始化碎片
    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // The find tab is the one shown on launch.
        showFragment(R.id.ll_main_find);
        updateTabStyle(R.id.ll_main_find);
    }

    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.activity_main, null);
        llHome = (LinearLayout) view.findViewById(R.id.ll_main_home_page);
        tvHome = (TextView) view.findViewById(R.id.tv_main_home_page);
        llMy = (LinearLayout) view.findViewById(R.id.ll_main_my);
        tvMy = (TextView) view.findViewById(R.id.tv_main_my);
        llFind = (LinearLayout) view.findViewById(R.id.ll_main_find);
        ivFind = (ImageView) view.findViewById(R.id.iv_index_find);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_find:
            case R.id.ll_main_home_page:
            case R.id.ll_main_my:
                updateTabStyle(v.getId());
                showFragment(v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getRootLayout().removeAllViews();
        // The layout must be added before initFragment because the fragments go into fl_main,
        // which is inside this layout.
        getContentContainer().addView(createContentView());
        // 初始化碎片
        initFragment();
        initListeners();
        // 检查版本更新
        UpdateChecker.getInstance().checkUpdate(getContext(), this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts, because held-key repeats go to the
        // superclass. Returning true consumes the press, so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getRepeatCount() == 0) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any non-null new intent, whatever it carries, switches to the home page tab.
        if (intent != null) {
            int showFragment = R.id.ll_main_home_page;
            showFragment(showFragment);
            updateTabStyle(showFragment);
        }
    }
}
