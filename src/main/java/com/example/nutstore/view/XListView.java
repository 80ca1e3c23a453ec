/*
 * Keeps the header and footer as list rows and drives them from touch and scroll events. While the
 * list sits at the top, the header's content height follows the finger. Lifting past
 * mRefreshHeight starts a refresh that lasts until the caller calls stopRefresh. The footer is
 * added on the first setAdapter and starts one load at a time, each lasting until stopLoadMore.
 * The list is its own scroll listener and forwards every event to any listener the caller set.
 */
package com.example.nutstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.nutstore.R;

/**
 * A ListView with a pull-to-refresh header (its one header row) and a load-more footer.
 * Pulling down at the top calls onRefresh; reaching the end or tapping the footer calls
 * onLoadMore, each only while enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header grows by the finger travel divided by this, so a 90 px drag adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * The header height, in dp, that a pull must pass to refresh, and the height the header keeps
     * while refreshing.
     */
    private static final int REFRESH_DP = 60;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;

    private View mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * Set on the first setAdapter, once the footer row is in the list; until then onScroll never
     * starts a load.
     */
    private boolean mFooterReady = false;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;

    /**
     * -1 means no gesture is being tracked; onTouchEvent seeds it from the first event it sees.
     */
    private float mLastY = -1;
    private int mHeaderHeight = 0;
    private int mRefreshHeight;
    /**
     * The last scroll state reported to onScrollStateChanged, which onScroll uses to tell user
     * scrolls from layout passes.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super because this class's own setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
        // At density 2.0 this is 120 px, so with OFFSET_RADIO a pull needs more than 216 px of
        // finger travel to arm a refresh.
        mRefreshHeight = (int) (REFRESH_DP * context.getResources().getDisplayMetrics().density);

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // The header row is in the list from the start but collapsed to zero height, so it stays
        // invisible until pulled.
        setHeaderHeight(0);
        // Not selectable, so taps on it are not item clicks. Positions passed to item-click
        // callbacks still count this row, which shifts them by one.
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // A tap on the footer goes through the same guard as scrolling to the end.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header the caller added, so it stays the last row.
        if (!mFooterReady) {
            mFooterReady = true;
            addFooterView(mFooterView, null, false);
            // Brings the footer's visibility and hint in line with mEnablePullLoad, even if the
            // flag was set before this point.
            setPullLoadEnable(mEnablePullLoad);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mPullRefreshing = false;
            // Disabling also clears any ongoing refresh and collapses the header; the listener is
            // not told.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
            // Only the footer's content is hidden; the footer row stays in the list.
            mFooterContent.setVisibility(View.GONE);
        } else {
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterHint.setText("查看更多");
            mFooterProgress.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header resets whether or not a refresh was running, so a second call has the same
        // effect as the first.
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list listens itself and passes every event on to the caller's listener.
        mScrollListener = l;
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so an upward drag can only collapse the header and never gives a negative
        // height.
        mHeaderHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderContent.setLayoutParams(lp);
        // GONE at 0, so the collapsed content takes no space.
        mHeaderContent.setVisibility(mHeaderHeight > 0 ? View.VISIBLE : View.GONE);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderHint.setText("正在加载...");
        mHeaderProgress.setVisibility(View.VISIBLE);
        // While refreshing, the header is held at exactly mRefreshHeight, and touch moves no
        // longer resize it.
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // onScroll fires many times at the end of the list, so this blocks a second onLoadMore
        // until stopLoadMore is called.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        mFooterProgress.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the track from the first event after a reset, in case no ACTION_DOWN reached this
        // view.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive when the finger moves down; measured from the previous event, not from the
            // start of the gesture.
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                    && (mHeaderHeight > 0 || deltaY > 0)) {
                setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
                mHeaderHint.setText(mHeaderHeight > mRefreshHeight ? "松开刷新" : "下拉刷新");
                // Keeps the header row pinned at the top while the finger drags.
                setSelection(0);
                // The list sees the move too, so the lift that ends a pull is no tap on a row.
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                    && mHeaderHeight > mRefreshHeight) {
                startRefresh();
            } else if (!mPullRefreshing && mHeaderHeight > 0) {
                setHeaderHeight(0);
                mHeaderHint.setText("下拉刷新");
            }
            break;
        default:
            break;
        }
        // The event always goes on to ListView, so normal scrolling and flinging keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only a scroll by the user loads more; a layout pass with a short list does not.
        if (mScrollState != SCROLL_STATE_IDLE && mFooterReady && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
