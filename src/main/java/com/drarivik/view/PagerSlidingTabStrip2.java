/*
 * Builds one equal-width text tab per adapter page, keeps the selected tab coloured and
 * underlined, and scrolls it toward the centre. setViewPager must be called after the pager has
 * its adapter, since it reads the count and titles then. Its page listener updates
 * currentPosition, which both updateTabStyles and dispatchDraw read, and forwards every page event
 * to an optional delegate.
 */
package com.drarivik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivik.R;

/**
 * ViewPager 上方的标签栏: 标题取自适配器的 getPageTitle, 点击标签切换页面, 选中的标签下画一条指示线
 */
public class PagerSlidingTabStrip2 extends HorizontalScrollView {

    LinearLayout tabsContainer;
    ViewPager pager;
    /**
     * Optional listener that gets each page event; for selection it is told after the strip has
     * updated itself.
     */
    ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Index of the selected tab; dispatchDraw skips the line when it is not below the tab count.
     */
    int currentPosition;
    Paint indicatorPaint = new Paint();
    int indicatorHeight;

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row over the full width when the tabs fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.theme_blue));
        // The indicator is 3 dp high, e.g. 9 px at density 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // Old tabs are removed so a second call rebuilds them from the current adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The final copy lets each click listener keep its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip2.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share: two tabs on a 1080 px strip
            // get 540 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Taken from the pager so the highlight matches a page selected before binding.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == currentPosition ? R.color.theme_blue : R.color.title_color));
        }
        // invalidate makes dispatchDraw redraw the indicator under the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children so it sits on top of the tabs.
        super.dispatchDraw(canvas);
        if (currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        // The line spans the selected tab's left and right edges across the bottom indicatorHeight
        // pixels of the strip.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }

    class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // State and colours are updated before scrolling and before the delegate is told, so
            // the delegate sees the new highlight.
            currentPosition = position;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            // Centres the tab: a 300 px tab at left 900 in a 1080 px strip scrolls to 900 - 390 =
            // 510; HorizontalScrollView keeps the target within its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
