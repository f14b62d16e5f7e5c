/*
 * Lets the user pick a task category from a height-limited list in a dimmed popup. The caller's
 * item listener receives selections, and the popup does not close itself on a pick. On API 24 and
 * above, showAsDropDown sizes the window to the space under the anchor before showing it.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.task.adapter.TaskClassAdapter;

import com.zenvirix.customview.LimitMaxHeightListView;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskClassInfo;

import java.util.List;

/**
 * 任务分类选择
 *
 */
public class TaskClassPopup extends PopupWindow {

	private LimitMaxHeightListView classList;
	private Context context;

	public TaskClassPopup(Context mContext, List<TaskClassInfo> list, AdapterView.OnItemClickListener listener) {
		this.context = mContext;
		// 加载Layout
		View view = View.inflate(mContext, R.layout.pop_task_class, null);
		classList = (LimitMaxHeightListView) view.findViewById(R.id.lv_pop_task_class);

		// Selections go straight to the caller's listener; the popup stays open unless that
		// listener dismisses it.
		classList.setOnItemClickListener(listener);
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
		// A tap on the dimmed area outside the list reaches the root view and closes the popup.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The list is handed to TaskClassAdapter as given and is not read anywhere else in this
		// class.
		classList.setAdapter(new TaskClassAdapter(mContext, list));
	}

	@Override
	public void showAsDropDown(View anchor) {
		// Below API 24 the window keeps the MATCH_PARENT height set in the constructor.
		if(Build.VERSION.SDK_INT>=24){
			// Available height is the screen height minus 48 dp, the status bar and the anchor's
			// height; e.g. 1920 - 144 (48 dp at 3x density) - 72 - 120 = 1584 px.
			int spaceHeight=ViewSizeUtils.getScreenHeight(anchor.getContext())- DensityUtils.dip2px(anchor.getContext(), 48)- ViewSizeUtils.getStatusBarHeight(anchor.getContext())- anchor.getHeight();
			setHeight(spaceHeight);
		}
		super.showAsDropDown(anchor);
	}
}
