/*
 * Shows union information in a dimmed, full-screen popup whose content is a fragment looked up
 * from the given FragmentManager. showAsDropDown limits the window height on API 24 and above.
 * showInfo hands the data to the fragment along with a callback that closes the popup. A tap that
 * reaches the root view also dismisses it.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionInfoPopFragment;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;

/**
 * 公会信息弹窗
 */
public class UnionInfoPopup extends PopupWindow{
    private Context context;
    private UnionInfoPopFragment infoFragment;

    public UnionInfoPopup(Context mContext, FragmentManager fragmentManager) {
        this.context = mContext;
        // 加载Layout
        View view = View.inflate(mContext, R.layout.union_window_info_pop, null);
        // The fragment is resolved once, here, and showInfo depends on this lookup having found a
        // UnionInfoPopFragment under this id.
        infoFragment = (UnionInfoPopFragment) fragmentManager.findFragmentById(R.id.fragment_union_info);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // 动画效果
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // 背景色
        setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(mContext, R.color.half_transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Below API 24 the MATCH_PARENT height from the constructor is used unchanged.
        if(Build.VERSION.SDK_INT>=24){
            // The anchor's own height is not subtracted here, only 48 dp and the status bar; e.g.
            // 1920 - 144 - 72 = 1704 px.
            int spaceHeight=ViewSizeUtils.getScreenHeight(anchor.getContext())-DensityUtils.dip2px(anchor.getContext(), 48)-ViewSizeUtils.getStatusBarHeight(anchor.getContext());
            setHeight(spaceHeight);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Binds the info into the fragment and passes a lambda that ignores its argument and dismisses
     * this popup when the fragment invokes it.
     */
    public void showInfo(UnionInfo info) {
        infoFragment.bindUnionInfo(info, o -> dismiss());
    }
}
