/*
 * Horizontal scrolling tab bar tied to a ViewPager. setViewPager builds one text tab per adapter
 * page inside an inner strip and listens to the pager, and the strip draws an indicator bar under
 * the selected tab. During drags, onPageScrolled moves the indicator and the scroll position
 * smoothly between tabs, while a change made with the pager idle jumps straight there.
 * setDistributeEvenly must come before setViewPager because tab widths are fixed when tabs are
 * built. The colorizer can change at any time.
 */
package com.torvenor.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of tabs for a ViewPager, with a coloured bar under the selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the indicator colour for a tab position. Without a colorizer, the bar is white.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    /**
     * Gap of 24 dp left before a scrolled-to tab, so part of the preceding tab stays visible.
     */
    private final int titleOffset;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets evenly distributed tabs stretch across the full width when they fit.
        setFillViewport(true);
        titleOffset = dp(24);
        tabStrip = new TabStrip(context, dp(3));
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.setColorizer(colorizer);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from any previous pager first, so an old pager no longer drives this strip.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            // Tracks the pager's drag state, so onPageSelected can tell a drag, already animated
            // by onPageScrolled, from a jump.
            private int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A position with no tab view is ignored.
                View tab = tabStrip.getChildAt(position);
                if (tab == null) {
                    return;
                }
                tabStrip.setSelection(position, positionOffset);
                // The scroll offset is a fraction of the tab width. At offset 0.25 on a 200 px
                // tab, the strip scrolls 50 px past that tab's left edge, minus the title offset.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }

            @Override
            public void onPageSelected(int position) {
                // While dragging or settling, onPageScrolled already moves the indicator, so only
                // an idle change jumps it here.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    tabStrip.setSelection(position, 0f);
                    scrollToTab(position, 0);
                }
                // Selection state is updated in every case, so tab text colours follow even when
                // scrolling moved the indicator.
                markSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        populateTabs();
    }

    private void populateTabs() {
        // Tabs come only from an adapter already set on the pager; with none, the strip stays
        // empty.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab instead of failing.
            TextView tab = createTab(title == null ? "" : title);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Even mode gives every tab weight 1 on zero width, so they share the width equally;
            // otherwise each tab is as wide as its text.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, params);
        }
        // The initial selection matches the pager's current page, which need not be tab 0.
        int current = viewPager.getCurrentItem();
        tabStrip.setSelection(current, 0f);
        markSelected(current);
    }

    private TextView createTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setAllCaps(true);
        tab.setSingleLine(true);
        // Selected tabs get white text and the others white at alpha 180 of 255; markSelected
        // switches between the two.
        tab.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.WHITE, Color.argb(180, 255, 255, 255)}));
        tab.setPadding(dp(16), dp(12), dp(16), dp(12));
        TypedValue background = new TypedValue();
        // The touch-feedback background comes from the theme and is skipped if the theme lacks it.
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            tab.setBackgroundResource(background.resourceId);
        }
        return tab;
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, int offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + offset;
        // Only the first tab at rest keeps scroll 0; for every other case the gap is subtracted.
        // For example, a tab at left 300 px with 24 dp at density 2 scrolls to 252.
        if (position > 0 || offset > 0) {
            x -= titleOffset;
        }
        // HorizontalScrollView.scrollTo clamps to the scroll range, so a negative x simply scrolls
        // to the start.
        scrollTo(x, 0);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0, truncated
        // to 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Row holding the tab views that also draws the indicator over them. selectedPosition and
     * selectionOffset say where the bar sits between two neighbouring tabs.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private TabColorizer colorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context, int indicatorHeight) {
            super(context);
            this.indicatorHeight = indicatorHeight;
            setOrientation(HORIZONTAL);
            // A LinearLayout skips onDraw by default; this turns drawing on so the indicator
            // appears.
            setWillNotDraw(false);
        }

        void setColorizer(TabColorizer colorizer) {
            this.colorizer = colorizer;
            invalidate();
        }

        void setSelection(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        private int colorAt(int position) {
            return colorizer != null ? colorizer.getIndicatorColor(position) : Color.WHITE;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int count = getChildCount();
            // If no tab exists at the position, as with an empty strip, nothing is drawn.
            if (selectedPosition < 0 || selectedPosition >= count) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            int color = colorAt(selectedPosition);
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Linear blend toward the next tab: with offset 0.25, left edges 0 and 200 give
                // 50.
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
                // The colour switches to the next tab's colour at the halfway point instead of
                // blending.
                if (selectionOffset >= 0.5f) {
                    color = colorAt(selectedPosition + 1);
                }
            }
            indicatorPaint.setColor(color);
            // The bar sits on the bottom edge, indicatorHeight pixels tall, which is 3 dp from the
            // constructor.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
