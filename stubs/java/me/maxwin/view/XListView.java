/*
 * Stand-in for me.maxwin.view.XListView (Maxwin's pull-to-refresh ListView, a source file no registry serves).
 * Only the members the app calls: a ListView with a header (so adapters subtract 1 from the position) that a
 * pull down past it asks the listener to refresh, and a "查看更多" footer that a tap asks to load more.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_LOAD = 60;
    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private boolean mRefreshEnable = true, mLoadEnable = true, mRefreshing, mLoading;
    private float mLastY = -1;
    private int mPull;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉刷新");
        setPull(0);
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 30, 0, 30);
        mFooter.setText("查看更多");
        // Only a tap on the footer loads more here; the library also loads when the list is pulled
        // up past its end.
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadEnable && !mLoading && mListener != null) {
                    mLoading = true;
                    mFooter.setText("正在加载...");
                    mListener.onLoadMore();
                }
            }
        });
        addFooterView(mFooter, null, false);
    }

    private void setPull(int height) {
        mPull = Math.max(0, height);
        // keep the ListView's own LayoutParams (their viewType marks the header as not recyclable)
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        if (lp == null) lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPull);
        lp.height = mPull;
        mHeader.setLayoutParams(lp);
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable) setPull(0);
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadEnable = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        setPull(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) mLastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (dy > 0 || mPull > 0)) {
                    // The header grows by half the finger's move and drops back to zero at once on
                    // release, where the library eases it back with a Scroller.
                    setPull(mPull + (int) (dy / 2));
                    mHeader.setText(mPull > PULL_LOAD ? "松开刷新数据" : "下拉刷新");
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (mRefreshEnable && !mRefreshing && mPull > PULL_LOAD && mListener != null) {
                    mRefreshing = true;
                    mHeader.setText("正在加载...");
                    mListener.onRefresh();
                } else if (!mRefreshing) {
                    setPull(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
