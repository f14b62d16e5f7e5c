/*
 * Watches the task list's scrolling for IndexFragment: onScroll records the first visible row and
 * the number of task rows up to the screen bottom, and an idle scroll at the last row of a full
 * page advances pageIndex and loads the next page.
 */
package app.home;

import android.widget.AbsListView;

/**
 * 首页滚动监听器类
 */
class IndexScrollListener implements AbsListView.OnScrollListener {

    final IndexFragment indexFragment;

    IndexScrollListener(IndexFragment fragment) {
        this.indexFragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        indexFragment.taskListView.setFirstVisibleItem(firstVisibleItem);
        // Example: one header, one footer, first visible 10 and 7 visible gives 10 + 7 - 1 - 1 =
        // 15, matching a 15-item adapter.
        indexFragment.lastVisibleItem = firstVisibleItem + visibleItemCount - indexFragment.taskListView.getFooterViewsCount()
                - indexFragment.taskListView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!indexFragment.loadingMore && indexFragment.hasMore && indexFragment.dataSize == indexFragment.pageSize() && indexFragment.lastVisibleItem == indexFragment.adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            indexFragment.pageIndex++;
            indexFragment.loadData();
        }
    }
}
