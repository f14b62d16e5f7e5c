/*
 * Binds a list of task classes, showing only each class name in a recycled row whose TextView is
 * cached in a holder stored as the view's tag.
 */
package app.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskClassInfo;

import java.util.List;

public class TaskClassAdapter extends ContextListAdapter<TaskClassInfo> {



	public TaskClassAdapter(Context context,List<TaskClassInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TaskClassViewHolder holder;
		// Inflation and findView run only for new rows; recycled rows reuse the tagged holder.
		if (view == null) {
			holder = new TaskClassViewHolder();
			view = View.inflate(getContext(), R.layout.item_task_class, null);
			holder.nameText = (TextView) findView(view, R.id.tv_task_class_name);
			view.setTag(holder);
		}else {
			holder = (TaskClassViewHolder) view.getTag();
		}
		TaskClassInfo taskClassInfo = getItems().get(position);
		holder.nameText.setText(taskClassInfo.getTaskClassName());
		return view;
	}

	private class TaskClassViewHolder {
		TextView nameText;

	}

}
