/*
 * Wraps every row from the caller's adapter in a SwipeMenuLayout that holds a menu built by the
 * creator, and drives those rows from the list's own touch handling. A down event records the
 * start point and the row under it. Move events are sorted into a horizontal swipe, a vertical
 * scroll or neither, and a swipe is taken from the children and fed to the row as a scroll
 * position. On release the row opens or closes depending on how far it was dragged. mOpenedView
 * tracks the single row whose menu is open, and touching any other row closes it and swallows the
 * rest of that gesture.
 */
package com.dortefen.bangbang.uicomponents.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑的列表：每行向左滑露出 SwipeMenuCreator 生成的菜单，点菜单项通知 OnMenuItemClickListener，
 * 监听返回 false 时菜单随即收起。同一时间只有一行的菜单是打开的。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * NONE means the gesture is not yet classified and SWIPE means a row is being dragged. SCROLL
     * means vertical movement passed the slop first, so no swipe can start for the rest of the
     * gesture. IGNORE means a gesture that only closed a menu is swallowed up to its up or cancel.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    private static final int TOUCH_IGNORE = 3;

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeMenuLayout mTouchView;
    /**
     * The row whose menu is open or opening, or null. It is cleared whenever that row is closed
     * through this class or recycled by the adapter.
     */
    private SwipeMenuLayout mOpenedView;
    private int mTouchState = TOUCH_NONE;
    private float mDownX, mDownY;
    /**
     * The row's horizontal scroll at the down event, so dragging an already open row continues
     * from its open position instead of from zero.
     */
    private int mStartScroll;

    private final SwipeMenuLayout.OnItemClick mMenuClick = new SwipeMenuLayout.OnItemClick() {
        @Override
        public void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            // With no listener, keepOpen is false and the menu always closes after a click.
            boolean keepOpen = mOnMenuItemClickListener != null
                    && mOnMenuItemClickListener.onMenuItemClick(layout.position, menu, index);
            if (!keepOpen) {
                layout.smoothCloseMenu();
                if (mOpenedView == layout) {
                    mOpenedView = null;
                }
            }
        }
    };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list holds the wrapper, so the caller's own adapter is reached through
        // getWrappedAdapter. A null adapter is passed on unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** 打开某一行的菜单（该行须在屏幕上），先收起已打开的 */
    public void smoothOpenMenu(int position) {
        // The child index is relative to the first visible row. For a position off screen no
        // SwipeMenuLayout is found and nothing happens.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            if (mOpenedView != null && mOpenedView != view) {
                mOpenedView.smoothCloseMenu();
            }
            mOpenedView = (SwipeMenuLayout) view;
            mOpenedView.smoothOpenMenu();
        }
    }

    public void smoothCloseMenu() {
        if (mOpenedView != null) {
            mOpenedView.smoothCloseMenu();
            mOpenedView = null;
        }
    }

    /** 按下时记下所在行；按在别的行上时先收起已打开的菜单并吃掉这次触摸 */
    private boolean onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_NONE;
        // For example, with row 10 first on screen, a touch on row 12 gives child 2. When no row
        // is under the point, pointToPosition gives -1 and the lookup yields no row.
        View view = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        // A touch outside every row also counts as "another row" and closes the open menu.
        if (mOpenedView != null && mOpenedView != view) {
            smoothCloseMenu();
            mTouchState = TOUCH_IGNORE;
            return true;
        }
        mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        // When mTouchView is null, checkSwipe never leaves TOUCH_NONE, so no swipe can start on
        // this gesture.
        mStartScroll = mTouchView == null ? 0 : mTouchView.getScrollX();
        return false;
    }

    /** 横向移动超过 slop 且大于纵向时开始侧滑 */
    private void checkSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // A gesture is classified only once. With a slop of 16: dx 20 and dy 10 start a swipe, dx
        // 10 and dy 20 mark a scroll, and dx 20 and dy 25 also mark a scroll.
        if (mTouchState == TOUCH_NONE && mTouchView != null) {
            if (dx > mTouchSlop && dx > dy) {
                mTouchState = TOUCH_SWIPE;
            } else if (dy > mTouchSlop) {
                mTouchState = TOUCH_SCROLL;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // When a down only closes a menu, the list intercepts it, so the rest of the gesture
        // reaches onTouchEvent and is swallowed there.
        if (action == MotionEvent.ACTION_DOWN && onDown(ev)) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            checkSwipe(ev);
            // Intercepting once a swipe is recognised sends a cancel to the touched child and
            // routes the following moves to onTouchEvent.
            if (mTouchState == TOUCH_SWIPE) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The IGNORE check keeps a second onDown for the same down from wiping the state that the
        // intercept path already set.
        if (action == MotionEvent.ACTION_DOWN && mTouchState != TOUCH_IGNORE && onDown(ev)) {
            return true;
        }
        if (mTouchState == TOUCH_IGNORE) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_NONE;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Remembering the previous state makes the cancel below go to the list only once, at
            // the moment the swipe starts.
            boolean wasSwiping = mTouchState == TOUCH_SWIPE;
            checkSwipe(ev);
            if (mTouchState == TOUCH_SWIPE) {
                if (!wasSwiping) {
                    // 列表自身不再处理这次手势（取消按下态与点击）
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // Dragging left scrolls the row further open. For example, down at x 300, now at
                // 240, with a start scroll of 0, the row gets swipe(60).
                mTouchView.swipe(mStartScroll + (int) (mDownX - ev.getX()));
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mTouchState == TOUCH_SWIPE) {
            mTouchState = TOUCH_NONE;
            // The menu opens past half its width. With a width of 200, a scroll of 120 opens it
            // and a scroll of 80 closes it.
            if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
                mTouchView.smoothOpenMenu();
                mOpenedView = mTouchView;
            } else {
                mTouchView.smoothCloseMenu();
                if (mOpenedView == mTouchView) {
                    mOpenedView = null;
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 把调用者的每一行包进带菜单的 SwipeMenuLayout */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A recycled row may show another position now, so its menu is closed at once and it
            // stops being the open row. It keeps the SwipeMenu it was created with.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.closeMenu();
                if (layout == mOpenedView) {
                    mOpenedView = null;
                }
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            } else {
                // The menu is built once per new layout and keyed by the item's view type, so the
                // creator can give different types different menus.
                SwipeMenu menu = new SwipeMenu(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), mAdapter.getView(position, null, parent), menu, mMenuClick);
            }
            // The position is refreshed on every bind because the click callback reports it to the
            // listener.
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data changes reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
