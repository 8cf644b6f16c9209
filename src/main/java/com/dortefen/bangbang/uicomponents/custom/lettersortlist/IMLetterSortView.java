/*
 * Shows a sorted list beside a letter side bar and reports taps back to a caller. loadData hands
 * the data and a sorting strategy to IMLetterSortAdapter, keeps the adapter's sorted list for
 * click lookups and feeds the adapter's letters to the side bar. Touching a letter scrolls the
 * list to that section, and tapping a row reports its position and content through
 * IMLetterSortListener. Only the (Context, AttributeSet) constructor inflates the layout and wires
 * the views; with the other constructors the views stay null, and the null checks below make those
 * methods do nothing.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.sortlist.IMSideBar;

import java.util.List;

/**
 * IM-ListView控件，内置ListView
 * 
 */
public class IMLetterSortView<V> extends IMFrameLayout implements IMSideBar.OnTouchingLetterChangedListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {

    //通知调用者ITEM选中事件
    public static interface IMLetterSortListener<K, V> {
        public void onItemSelect(K key, V value, View view);
    }
    //通知调用者ListView触摸事件
    public static interface IMLetterListTouchListener {
        public boolean onIMLetterListTouchEvent(MotionEvent event);
    }

    private IMLetterListTouchListener mLetterListTouchListener;
    private IMLetterSortListener mLetterSortListener;

    public void setIMLetterSortListener(IMLetterSortListener letterSortListener) {
        this.mLetterSortListener = letterSortListener;
    }

    public void setIMLetterListTouchListener(IMLetterListTouchListener letterTouchListener) {
        mLetterListTouchListener = letterTouchListener;
    }


    private IMSideBar                            mSideBar;
    private IMLetterSortListView                   mLetterSortListView;
    private IMLetterSortAdapter                  mLetterSortAdapter;

    private LayoutInflater                      mInflater;
    private IMLetterStrategy defaultStrategy;

    public IMLetterSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IMLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.common_lettersort_layout, this,true);
        // SortByName is used whenever loadData is called without a strategy.
        defaultStrategy =  new SortByName<V>();

        initViews();
    }

    public IMLetterSortView(Context context) {
        super(context);
    }

    private void initViews() {
        mLetterSortListView = (IMLetterSortListView) findViewById(R.id.letter_list_view);
        mLetterSortListView.setOnItemClickListener(this);
        mLetterSortListView.setOnTouchListener(this);

        mSideBar = (IMSideBar) findViewById(R.id.letter_sidebar);
        IMTextView dialog = (IMTextView) findViewById(R.id.letter_dialog);
        mSideBar.setTextView(dialog);
        mSideBar.setOnTouchingLetterChangedListener(this);

    }

    /**
     * <p>Sets the selector Item.</p>
     */
            public void setSelector(int resId) {
                if(mLetterSortListView != null) {
                    mLetterSortListView.setSelector(resId);
                }
            }
    /**
     * <p>Lets the developer set a divider displayed between items.</p>
     */
    public void setDivider(Drawable divider) {
       if(mLetterSortListView != null) {
           mLetterSortListView.setDivider(divider);
       }
    }

    public void loadData(final Context context, final List<V> dataList) {
        loadData(context, dataList, defaultStrategy);
    }

    /**
     * The strategy is only used when the adapter is first created. Later calls pass the new list
     * to the existing adapter, which keeps its original strategy.
     */
    public void loadData(final Context context, final List<V> dataList,IMLetterStrategy strategy) {

        if(mLetterSortAdapter == null) {
            mLetterSortAdapter = new IMLetterSortAdapter(context, dataList,strategy);
        } else {
            mLetterSortAdapter.notifyDataSetChanged(dataList);
        }


        if(mLetterSortListView != null) {
            mLetterSortListView.setAdapter(mLetterSortAdapter);
        }

        if(mSortData!= null) {
            mSortData.clear();
        }

        // mSortData holds the adapter's sorted list, and its indices match list view positions,
        // which onItemClick relies on.
        mSortData = mLetterSortAdapter.getSortList();
        // The side bar receives the adapter's letters as an array and becomes visible only once
        // data has been loaded.
        List<String> letters = mLetterSortAdapter.getLetters();
        String[] alphabets = new String[letters.size()];
        for (int i = 0; i < alphabets.length; i++) {
            alphabets[i] = letters.get(i);
        }
        if(mSideBar != null) {
            mSideBar.setAlphabets(alphabets);
            mSideBar.setVisibility(VISIBLE);
        }



    }

    /**
     * Returns -1 without searching when no adapter exists or the string is empty. Otherwise it
     * returns the index of the first entry whose content equals the string, or 0 when nothing
     * matches. For sorted contents [Anna, Bob], "Bob" gives 1 and "Carl" gives 0, so an unmatched
     * name highlights the first row. Whenever an adapter exists, it is told the resulting
     * position, including -1.
     */
    public int setSelected(String selectedStr) {
        int pos = -1;
        if(mLetterSortAdapter != null) {
            List<LetterSortEntity> firstDataList = getSortList();
            if(!TextUtils.isEmpty(selectedStr)) {
                pos = getSortPosition(selectedStr, firstDataList);
            }
            mLetterSortAdapter.notifyDataSetChanged(pos);
        }
        return pos;
    }

    public List<LetterSortEntity> getSortList() {
        return mLetterSortAdapter == null ? null: mLetterSortAdapter.getSortList();
    }

    public void setSelectedPosition(int position) {  if(mLetterSortAdapter != null) {
        mLetterSortAdapter.notifyDataSetChanged(position);
    }}

    private List<LetterSortEntity> mSortData;
    /**
     * 按名称查找数据在排序列表中的位置，找不到时返回0
     * @param name
     * @return
     */
    private int getSortPosition(String name, List<LetterSortEntity> sortList) {
        // This is a linear scan using TextUtils.equals, so a null name matches only a null
        // content.
        int pos = 0;
        for (int i =0; i<sortList.size();i++) {
            if(TextUtils.equals(name, sortList.get(i).getContent())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        if(mLetterSortAdapter != null && mLetterSortListView != null) {
            // Only the first character of the letter is used to find the section, so an empty
            // letter string throws. A result of -1 from the adapter means the letter has no rows,
            // and the list is then left where it is.
            int position = mLetterSortAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                mLetterSortListView.setSelection(position);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       if(mLetterSortListener != null && mSortData != null) {
           // The key passed to the listener is the list position, boxed as an Integer, and the
           // value is that row's content from the sorted list.
           mLetterSortListener.onItemSelect(position, mSortData.get(position).getContent(), view);
       }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The caller's listener sees every list touch, but its return value is ignored; the result
        // comes from this layout's own onTouchEvent.
        if(v.getId() == R.id.letter_list_view && mLetterListTouchListener != null) {
            mLetterListTouchListener.onIMLetterListTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
