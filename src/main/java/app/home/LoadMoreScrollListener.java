/*
 * Pages IndexUnionFragment's RecyclerView: when scrolling stops on the last item after a rightward
 * scroll step and the last page was full, it increments page and calls loadUnionList(null).
 */
package app.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final IndexUnionFragment unionFragment;

    LoadMoreScrollListener(IndexUnionFragment fragment) {
        this.unionFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
        // Checked only once scrolling stops; the last visible position must equal the last index,
        // e.g. 9 for 10 items.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //获取最后一个可见view的位置
            int lastItemPosition = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
            //当前RecyclerView的所有子项个数
            int itemCount = ((LinearLayoutManager) rv.getLayoutManager()).getItemCount() - 1;

            //判断是否滚动到底部，并且是向右滚动
            if ((lastItemPosition == itemCount) && unionFragment.hasMore && unionFragment.itemCount == unionFragment.getPageSize()) {
                //加载更多功能的代码

                unionFragment.page++;
                unionFragment.loadUnionList(null);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // hasMore reflects only the latest scroll step: true when it moved right (dx > 0), false
        // for leftward or purely vertical steps.
        unionFragment.hasMore = dx > 0;
    }

}
