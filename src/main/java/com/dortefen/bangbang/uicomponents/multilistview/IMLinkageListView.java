/*
 * Builds a cascading picker of up to three lists: a letter-sorted first list and two sliding
 * panels sized to the screen width minus 60dp and 120dp. The caller sets the first list's data and
 * then calls setmLevel, which loads that data and wires every listener. Picking in a non-final
 * list asks the IChangeListViewListener for the next level, which the caller supplies through
 * loadSecondListView or loadThirdListView. Picking in the final list reports the position and name
 * of every level through onSelectItem. Drags on the open lists collapse the deeper panels again.
 */
package com.dortefen.bangbang.uicomponents.multilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortView;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.LetterSortEntity;
import com.dortefen.bangbang.uicomponents.multilistview.adapter.TextAdapter;
import com.dortefen.bangbang.uicomponents.multilistview.listener.IChangeListViewListener;

import java.util.ArrayList;
import java.util.List;

public class IMLinkageListView extends LinearLayout {

    private Context mContext;
    private IMLetterSortView mFirstListView;
    private IMSlidingListView mSecondListView;
    private IMSlidingListView mThirdListView;
    /**
     * Selected positions use -1 for none.
     */
    private int mSelectedFirstPosition = -1;
    private int mSelectedSecondPosition = -1;
    private int mSelectedThirdPosition = -1;
    private String mSelectedSecondName;
    /**
     * These are the rows last highlighted, kept so their background can be reset to white when
     * another row is picked.
     */
    private View mSelectedFirstView;
    private View mSelectedSecondView;
    private View mSelectedThirdView;
    private TextAdapter mSecondAdapter;
    private TextAdapter mThirdAdapter;
    private List<String> mFirstData = new ArrayList<String>();
    private List<String> mSecondData = new ArrayList<String>();
    private List<String> mThirdData = new ArrayList<String>();
    private int mLevel = 2;// 当前显示的列表个数
    private int mCurrentLevel = 1;// 当前相邻的最后一个列表
    private int mFirstDownY;
    private int mSecondDownY;
    private int mSecondDownX;
    private View mSecondShadow;
    private View mThirdShadow;
    /**
     * The item handlers call this without a null check, so it must be set before the user picks an
     * item.
     */
    private IChangeListViewListener mChangedViewListener;
    private boolean mTag;
    /**
     * Sorted entries of the first list, taken right after loading. The second and third handlers
     * read the first item's name from here by the selected first position.
     */
    private List<LetterSortEntity> firstSortData;

    public IMLinkageListView(Context context) {
        super(context);
        mContext = context;
        findView(context);

    }

    public IMLinkageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findView(context);

    }

    // 切换列表
    private void updateView(int level) {
        // The level is stored before the switch. Values outside 1 to 3 update mCurrentLevel but
        // move no panel.
        mCurrentLevel = level;
        switch (level) {
            case 1:
                mSecondListView.close();
                mThirdListView.close();
                break;
            case 2:
                mSecondListView.open();
                mThirdListView.close();
                break;
            case 3:
                mSecondListView.open();
                mThirdListView.open();
                break;
        }
    }

    /**
     * This only replaces the reference; the new data is shown at the next setmLevel call.
     */
    public void setmFirstData(List<String> mFirstData) {
        this.mFirstData = mFirstData;
    }

    /**
     * Must be called for the picker to work, because initView loads the first list and registers
     * all listeners. Each call runs initView again.
     */
    public void setmLevel(int level) {
        mLevel = level;
        initView(mContext, mFirstData);
    }

    /**
     * Runs from both constructors, so the shadows and panel widths are set before any data exists.
     */
    private void findView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.common_linkagelist_layout, this);
        // 阴影
        mSecondShadow = mView.findViewById(R.id.second_shadow);
        mThirdShadow = mView.findViewById(R.id.third_shadow);
        // 第一个列表
        mFirstListView = (IMLetterSortView) mView.findViewById(R.id.firstListView);
        mFirstListView.setSelector(android.R.color.transparent);
        mFirstListView.setDivider(null);
        // 第二个列表
        mSecondListView = (IMSlidingListView) mView.findViewById(R.id.secondListView);
        mSecondListView.setSelector(android.R.color.transparent);
        mSecondListView.setDivider(null);
        mSecondListView.setShadow(mSecondShadow);
        setMarginLeft(context, mSecondListView, 60);
        // 第三个列表
        mThirdListView = (IMSlidingListView) mView.findViewById(R.id.thirdListView);
        mThirdListView.setSelector(android.R.color.transparent);
        mThirdListView.setDivider(null);
        mThirdListView.setShadow(mThirdShadow);
        setMarginLeft(context, mThirdListView, 120);
    }

    /**
     * Converts the dp margin to pixels with rounding and subtracts it from the screen width. For
     * example, on a 1080px screen at density 3, a 60dp margin is 180px and the panel is 900px
     * wide. The same width is passed to setScrollViewPosition as its x value.
     */
    private void setMarginLeft(Context context, IMSlidingListView view, int marginLeft) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels - (int) (marginLeft * dm.density + 0.5f);

        setLayoutWidth(view, width);
        view.setScrollViewPosition(width, 0);
    }

    /**
     * The LayoutParams class depends on the parent, so each supported parent type is cast
     * separately. Under any other parent the width is left unchanged.
     */
    private void setLayoutWidth(View view, int width) {
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams firstParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            firstParams.width = width;
            view.setLayoutParams(firstParams);
            view.requestLayout();

        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            firstParams.width = width;
            view.setLayoutParams(firstParams);
            view.requestLayout();

        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
            view.requestLayout();

        }
    }

    /**
     * 初始化列表选中
     * 
     * @param fSelectedName 第一个Item的名称
     * @param sSelectedName 第二个Item的名称
     */
    public void setSelected(String fSelectedName, String sSelectedName) {
        // The position comes from the first list's own lookup of the name. The second and third
        // handlers index firstSortData with it, so it must be a valid position before those lists
        // are tapped.
        mSelectedSecondName = sSelectedName;
        mSelectedFirstPosition = mFirstListView.setSelected(fSelectedName);
    }

    /**
     * Loads the first list, then snapshots its sorted entries and registers three item handlers
     * and three touch handlers that share the selection and drag fields.
     */
    private void initView(Context context, List<String> list) {
        // 填充第一个列表数据
        mFirstListView.loadData(context, list);
        firstSortData = mFirstListView.getSortList();

        // 第一个列表选择事件
        mFirstListView.setIMLetterSortListener(new IMLetterSortView.IMLetterSortListener() {

            @Override
            public void onItemSelect(Object key, Object value, View view) {
                // The first list reports its position as the key and the item text as the value.
                int firstPosition = (Integer) key;
                String firstData = (String) value;

                // The old row goes back to white only when a different row is picked; the new row
                // is highlighted either way.
                if (mSelectedFirstView != null && mSelectedFirstPosition != -1
                        && mSelectedFirstPosition != firstPosition) {
                    mSelectedFirstView.setBackgroundColor(getResources().getColor(
                            android.R.color.white));
                }

                mSelectedFirstView = view;
                mSelectedFirstPosition = firstPosition;

                mSelectedFirstView.setBackgroundColor(getResources().getColor(
                        R.color.sort_list_selected));

                mFirstListView.setSelectedPosition(mSelectedFirstPosition);

                // With more than one level, the caller is asked for the second list's data. With a
                // single level the choice is final, and the unused levels are sent as -1 and null.
                if (mLevel > 1) {
                    mChangedViewListener.onFirstListItemClick(firstPosition, firstData);
                } else if (mLevel == 1) {
                    mChangedViewListener.onSelectItem(firstPosition, firstData, -1, null, -1, null);
                }

            }
        });

        // 第二个列表选择事件
        mSecondListView.setOnItemClickListener(new IMSlidingListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int secondPosition, long id) {

                if (mSelectedSecondView != null && mSelectedSecondPosition != -1
                        && mSelectedSecondPosition != secondPosition) {
                    mSelectedSecondView.setBackgroundColor(
                            getResources().getColor(android.R.color.white));
                }
                mSelectedSecondView = view;
                mSelectedSecondPosition = secondPosition;

                view.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));

                // With three levels, this asks for the third list. With two, it reports the final
                // choice, taking the first item's name from firstSortData and the second from
                // mSecondData.
                if (mLevel > 2) {
                    mChangedViewListener.onSecondListItemClick(secondPosition,
                            mSecondData.get(secondPosition));
                } else if (mLevel == 2) {
                    mChangedViewListener.onSelectItem(mSelectedFirstPosition, firstSortData.get(
                            mSelectedFirstPosition).getContent(), secondPosition, mSecondData
                            .get(secondPosition), -1, null);
                }
                // Passes the newly selected position to the adapter's position overload after the
                // listener has run.
                mSecondAdapter.notifyDataSetChanged(mSelectedSecondPosition);
            }
        });

        // 第三个列表选择事件
        mThirdListView.setOnItemClickListener(new IMSlidingListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int thirdPosition, long id) {
                if (mSelectedThirdView != null && mSelectedThirdPosition != -1
                        && mSelectedThirdPosition != thirdPosition) {
                    mSelectedThirdView.setBackgroundColor(
                            getResources().getColor(android.R.color.white));
                }
                mSelectedThirdView = view;
                mSelectedThirdPosition = thirdPosition;

                view.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));

                // Only a three-level picker reports here, combining the stored first and second
                // selections with this row.
                if (mLevel == 3) {
                    mChangedViewListener.onSelectItem(mSelectedFirstPosition, firstSortData.get(
                            mSelectedFirstPosition).getContent(), mSelectedSecondPosition,
                            mSecondData.get(mSelectedSecondPosition), thirdPosition, mThirdData
                                    .get(thirdPosition));
                }
            }
        });

        // 首个活动列表事件监听
        mFirstListView.setIMLetterListTouchListener(new IMLetterSortView.IMLetterListTouchListener() {

            @Override
            public boolean onIMLetterListTouchEvent(MotionEvent ev) {
                // Records the press point. Once the finger moves more than 10px vertically while a
                // deeper panel is open, both panels collapse and the move is consumed. For
                // example, a press at y=100 and a move to y=115 gives 15 > 10, so with
                // mCurrentLevel 2 or 3 the picker returns to level 1.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstDownY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mFirstDownY = 0;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mFirstDownY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveY = (int) ev.getY();
                        if ((Math.abs(moveY - mFirstDownY) > 10) && mCurrentLevel > 1) {
                            updateView(1);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // 第二个列表切换首尾列表事件
        mSecondListView.setOnTouchListViewListener(new IMSlidingListView.OnTouchListViewListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Same vertical-drag rule on the second list, but it closes only the third panel
                // and only when all three lists are open.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSecondDownY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mSecondDownY = 0;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSecondDownY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveY = (int) ev.getY();
                        if ((Math.abs(moveY - mSecondDownY) > 10) && mCurrentLevel > 2) {
                            updateView(2);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // 第二个列表横向滑动时收起第三个列表
        mSecondListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // A second listener on the same list, set through the standard View method. It
                // tracks horizontal drags with the same 10px threshold and closes the third panel.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSecondDownX = (int) ev.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        mSecondDownX = 0;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSecondDownX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) ev.getX();
                        if ((Math.abs(moveX - mSecondDownX) > 10) && mCurrentLevel > 2) {
                            updateView(2);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A null list does nothing. Otherwise the second panel opens and the third closes before the
     * data is refilled.
     */
    public void loadSecondListView(int position, List<String> data) {
        if (data != null) {
            updateView(2);
            // Clearing and refilling the same list instead of replacing it keeps an existing
            // adapter pointing at current data.
            if (mSecondData != null) {
                mSecondData.clear();
                mSecondData.addAll(data);
            }

            // The adapter is created once, on the first load; later loads hand it the refreshed
            // list instead.
            if (mSecondAdapter == null) {
                mSecondAdapter = new TextAdapter(mContext, mSecondData);
                mSecondListView.setAdapter(mSecondAdapter);
            } else {
                mSecondAdapter.notifyDataSetChanged(mSecondData);
            }

            // Every load ends by passing -1, the no-selection value used throughout this class, to
            // the adapter's position overload.
            mSecondAdapter.notifyDataSetChanged(-1);

        }
    }

    public void loadThirdListView(int position, List<String> data) {
        if (data != null) {
            // Same refresh as for the second list, but with all three lists open.
            updateView(3);
            if (mThirdData != null) {
                mThirdData.clear();
                mThirdData.addAll(data);
            }
            if (mThirdAdapter == null) {
                mThirdAdapter = new TextAdapter(mContext, mThirdData);
                mThirdListView.setAdapter(mThirdAdapter);
            } else {
                mThirdAdapter.notifyDataSetChanged(mThirdData);
            }

            // A previously chosen third position is passed back to the adapter after the reload,
            // while the second list always gets -1.
            if (mSelectedThirdPosition != -1) {
                mThirdAdapter.notifyDataSetChanged(mSelectedThirdPosition);
            }

        }
    }

    public void setmChangedViewListener(IChangeListViewListener mChangedViewListener) {
        this.mChangedViewListener = mChangedViewListener;
    }
}
