/*
 * Wraps a SwipeMenuListView in the pull-to-refresh base. It says whether a pull-down or pull-up
 * may start by checking whether the list is scrolled to its top or bottom. When scroll loading is
 * on, it adds a footer loading view below the rows, and it starts loading by itself once a scroll
 * settles at the bottom. The list's scroll listener slot is taken by this object, which passes
 * each event on to an outside listener. listView is set only in createListView, and footerLayout
 * only once scroll loading is first enabled, so code that reads them depends on that order.
 */
package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.rentavo.jobtones.widget.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView> implements AbsListView.OnScrollListener {

    /**
     * Null until setScrollLoadEnabled(true) first runs; after that the same footer is reused.
     */
    private LoadingLayout footerLayout;
    /**
     * Outside listener that receives each scroll event after this class has acted on it; null
     * means events are not passed on.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * True while no footer exists or the footer is not in NO_MORE_DATA, so setHasMoreData(false)
     * blocks auto-loading until onPullUpRefreshComplete resets the footer.
     */
    private boolean canLoadMore() {
        return footerLayout == null || footerLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    private SwipeMenuListView listView;

    /**
     * Judged only by the first child now attached to the list: the list counts as at the top when
     * that child is not cut off at its top edge.
     */
    private boolean isListAtTop() {
        final Adapter adapter = listView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        // No attached children, as before the first layout, also counts as at the top.
        if (listView.getChildCount() > 0) {
            return listView.getChildAt(0).getTop() >= 0;
        } else {
            return true;
        }
    }

    private boolean isListAtBottom() {
        final Adapter adapter = listView.getAdapter();

        if (null != adapter && !adapter.isEmpty()) {
            // count is the last adapter index, so the check passes when the last visible position
            // is one of the final two indices; with 10 items, count is 9 and positions 8 and 9
            // pass.
            int count = adapter.getCount() - 1;
            int lastVisibleItemPosition = listView.getLastVisiblePosition();
            if (lastVisibleItemPosition >= (count - 1)) {
                // Turns the adapter position into a child index, clamped to the last child; first
                // visible 3, last visible 9 and 7 children give min(6, 6) = 6.
                final int childIndex = Math.min(lastVisibleItemPosition - listView.getFirstVisiblePosition(), listView.getChildCount() - 1);
                final View lastVisibleChild = listView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= listView.getBottom();
                }
            }
            // Reached when the end is not yet in view or no child is found at that index.
            return false;
        }

        // An empty list counts as scrolled to the bottom
        return true;
    }

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    /**
     * An override must still assign listView and register this object as the scroll listener, or
     * isListAtTop and scroll loading will not work.
     */
    protected SwipeMenuListView createListView(Context context, AttributeSet attrs) {
        SwipeMenuListView lv = new SwipeMenuListView(context);
        listView = lv;
        lv.setOnScrollListener(this);
        return lv;
    }

    @Override
    public void onPullUpRefreshComplete() {
        // Putting the footer back to RESET clears REFRESHING or NO_MORE_DATA, which lets
        // canLoadMore return true again.
        super.onPullUpRefreshComplete();

        if (footerLayout != null) {
            footerLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isListAtTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isListAtBottom();
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled()) {
            return footerLayout;
        }
        return super.getFooterLoadingLayout();
    }

    @Override
    protected void startLoading() {
        super.startLoading();

        if (footerLayout != null) {
            footerLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Fires on IDLE or FLING but not while a finger drags, and only at the bottom with more
        // data allowed. Outside listeners are still called after this.
        if (isScrollLoadEnabled() && canLoadMore() && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            startLoading();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Only false has an effect. Both the list footer and whatever getFooterLoadingLayout returns
     * are marked, and with scroll loading on these are the same object.
     */
    public void setHasMoreData(boolean hasMoreData) {
        if (!hasMoreData) {
            if (footerLayout != null) {
                footerLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }

            LoadingLayout originalLoadingLayout = getFooterLoadingLayout();
            if (null != originalLoadingLayout) {
                originalLoadingLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 2 px when shown and 0 when hidden. Does nothing before the list is created.
     */
    public void setShowDivider(boolean isShow) {
        if (listView != null) {
            listView.setDividerHeight(isShow ? 2 : 0);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        // The footer is created once, added below the list's rows and reused. Hiding it keeps the
        // instance and its state.
        if (scrollLoadEnabled) {
            if (null == footerLayout) {
                footerLayout = new FooterLoadingLayout(getContext());
                // The footer is added as not selectable with no data object, and listView must
                // already exist here.
                listView.addFooterView(footerLayout, null, false);
            }
            footerLayout.show(true);

        } else {
            if (footerLayout != null) {
                footerLayout.show(false);
            }

        }
    }
}
