/*
 * ViewPager subclass that keeps one internal page-change listener installed and tracks a current
 * page index and a scroll state. Whatever listener is passed to setOnPageChangeListener is
 * ignored, and a caller's own listener is stored in pageChangeListener. The static accessors give
 * the separate ScrollPageListener class read and write access to the private index, state and
 * caller listener.
 */
package com.dortefen.bangbang.uicomponents.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;

import com.dortefen.peipei.proguard.ScrollPageListener;

/**
 * All page-change events go through internalPageListener; callers register their own with
 * setPageChangeListener and cannot replace it.
 */
public class MazyHackyViewPager extends HackyViewPager {
    /**
     * Holds -1 until setCurrentItem runs or the internal listener stores an index through
     * updateCurrentPageIndex.
     */
    private int currentPageIndex = -1;

    /**
     * Starts as QUIT and changes only through updateScrollPageState.
     */
    private ScrollPageState scrollPageState = ScrollPageState.QUIT;

    public enum ScrollPageState{
        NEXT,BACK,QUIT
    }

    private OnPageChangeListener pageChangeListener = null;

    /**
     * Field initialisers run before the constructor body, so this is non-null by the time
     * initListener is called.
     */
    private OnPageChangeListener internalPageListener = new ScrollPageListener(this);

    private Context context;

    // Accessors used by the internal page listener
    public static int updateCurrentPageIndex(MazyHackyViewPager pager, int index) {
        pager.currentPageIndex = index;
        return index;
    }

    public static OnPageChangeListener getPageChangeListener(MazyHackyViewPager pager) {
        return pager.pageChangeListener;
    }

    public static ScrollPageState updateScrollPageState(MazyHackyViewPager pager, ScrollPageState state) {
        pager.scrollPageState = state;
        return state;
    }

    public static ScrollPageState scrollPageStateOf(MazyHackyViewPager pager) {
        return pager.scrollPageState;
    }

    public MazyHackyViewPager(Context context) {
        super(context);
        this.context=context;
        initListener();
    }

    public MazyHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initListener();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Stores the item exactly as requested, after the superclass has handled the change.
        currentPageIndex = item;
    }
    private void initListener() {
        // The null argument has no effect, because the override below always installs
        // internalPageListener.
        setOnPageChangeListener(null);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(internalPageListener);
    }

    public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public ScrollPageState getScrollPageState() {
        return scrollPageState;
    }
}
