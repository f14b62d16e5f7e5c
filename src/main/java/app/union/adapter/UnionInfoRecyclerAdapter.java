/*
 * Shows UnionInfo items in a RecyclerView, each with a circular avatar, union name and member
 * count. onCreateViewHolder inflates a row, and the holder finds its four views once.
 * onBindViewHolder fills them from the list at the given position and makes the whole container
 * report clicks to the listener.
 */
package app.union.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;

import java.util.List;

public class UnionInfoRecyclerAdapter extends RecyclerView.Adapter<UnionInfoRecyclerAdapter.UnionInfoHolder> {
    private Context context;
    /**
     * The passed list reference is kept, so binding and getItemCount read its current contents.
     */
    private List<UnionInfo> unions;
    private ItemViewListener clickListener;

    public UnionInfoRecyclerAdapter(Context context, List<UnionInfo> unions, ItemViewListener clickListener) {
        this.context = context;
        this.unions = unions;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(UnionInfoHolder holder, int position) {
        // Captures the position passed to this bind; the listener receives it with the container
        // view.
        holder.container.setOnClickListener(v -> clickListener.onItemClick(position, v));
        ImageLoader.loadCircle(context, R.drawable.default_head_circle, unions.get(position).getUnionHeadImg(),
                holder.headImage);
        holder.unionName.setText(unions.get(position).getUnionName());

        String joinNum = unions.get(position).getUnionMemberNum();
        holder.memberNum.setText(String.format(context.getString(R.string.union_join_num), joinNum));
    }

    @Override
    public UnionInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row is not attached here and the layout root gets
        // no parent-based layout params.
        View view = View.inflate(context, R.layout.item_comment_union, null);
        return new UnionInfoHolder(view);
    }

    @Override
    public int getItemCount() {
        return unions.size();
    }


    /**
     * Looks up the avatar, name, count and container views once per created row, so binding only
     * sets content.
     */
    class UnionInfoHolder extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private TextView unionName;
        private TextView memberNum;
        private LinearLayout container;

        public UnionInfoHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_comment_union_img);
            unionName = (TextView) itemView.findViewById(R.id.tv_comment_union_name);
            memberNum = (TextView) itemView.findViewById(R.id.tv_comment_union_join_num);
            container = (LinearLayout) itemView.findViewById(R.id.ll_comment_union);
        }
    }

}
