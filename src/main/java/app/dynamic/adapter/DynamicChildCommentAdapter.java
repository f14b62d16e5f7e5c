/*
 * Fills the comment rows nested under one outer-list item and forwards taps on them. Each row's
 * views are cached once in a CommentViewHolder set as the view tag. Taps on the content or praise
 * text reach ItemViewListener with the fixed outer position plus the row position.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter2.ContextListAdapter;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.DynamicCommentInfo;

import java.util.List;

public class DynamicChildCommentAdapter extends ContextListAdapter<DynamicCommentInfo> {
    private ItemViewListener listener;

    /**
     * Outer-list index of the owning item; it is set once and passed first on each click.
     */
    private int parentPosition;

    public DynamicChildCommentAdapter(Context context, List<DynamicCommentInfo> commentList,
                                 ItemViewListener listener, int parentPosition) {
        super(context, commentList);
        this.listener = listener;
        this.parentPosition = parentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        // With no recycled row to reuse, one is inflated and its views are kept in a holder on the
        // tag, so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_dynamic_info_comment_child, null);
            viewHolder.nameView = convertView.findViewById(R.id.tv_comment_child_name);
            viewHolder.contentView = convertView.findViewById(R.id.tv_comment_child_content);
            viewHolder.timeView = convertView.findViewById(R.id.tv_comment_child_time);
            viewHolder.praiseView = convertView.findViewById(R.id.tv_comment_child_praise);
            viewHolder.bottomLine = convertView.findViewById(R.id.v_comment_child);
            viewHolder.topLine = convertView.findViewById(R.id.v_line_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        // Both lines are set on each bind because a recycled row keeps its old visibility. With
        // three items, row 0 shows only the bottom line and row 2 only the top; a single item
        // shows neither.
        if (position == 0) {
            viewHolder.topLine.setVisibility(View.GONE);
        } else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }

        if (position == getItems().size() - 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        DynamicCommentInfo info = getItems().get(position);

        viewHolder.nameView.setText(info.getNickName() + ":");
        viewHolder.contentView.setText(info.getCommentContent());
        viewHolder.timeView.setText(info.getAddTime());
        viewHolder.praiseView.setText(info.getPraiseNum());
        // Only the string "0" gets the unpraised icon; any other value, null included, gets the
        // praised one, drawn left of the count.
        if ("0".equals(info.getIsGiveFabulous())) {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_praise, 0, 0, 0);
        } else {
            viewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_praise, 0, 0, 0);
        }

        // A new listener per bind captures this position, so a recycled row never reports its
        // previous one; the view argument tells content from praise.
        CommentClickListener clickListener = new CommentClickListener(position);
        viewHolder.contentView.setOnClickListener(clickListener);
        viewHolder.praiseView.setOnClickListener(clickListener);

        return convertView;
    }

    private class CommentViewHolder {
        TextView nameView;
        TextView contentView;
        TextView timeView;
        TextView praiseView;
        View bottomLine;
        View topLine;
    }

    private class CommentClickListener implements View.OnClickListener {
        int position;

        public CommentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The listener may be null; the tap is then dropped.
            if (listener != null) {
                listener.onItemViewClick(parentPosition, position, view);
            }
        }
    }
}
