/*
 * Shows data grouped by first letter. The strategy sorts the raw data into LetterSortEntity rows,
 * and getView draws a letter header above the first row of each run of equal letters and
 * highlights the selected row. getLetters and getPositionForSection give an index its letters and
 * the row where each starts. Passing new data re-sorts it through the same strategy before the
 * list redraws.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母排序列表的适配器：数据经排序策略变成 LetterSortEntity 列表，每组第一项上方显示字母。
 */
public class IMLetterSortAdapter<V> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final IMLetterStrategy<V> mStrategy;
    /**
     * Rebuilt by the strategy each time new data is passed in.
     */
    private List<LetterSortEntity> mSortList;
    /** 选中项，-1 表示没有 */
    private int mSelectedPosition = -1;

    public IMLetterSortAdapter(Context context, List<V> data, IMLetterStrategy<V> strategy) {
        mInflater = LayoutInflater.from(context);
        mStrategy = strategy;
        mSortList = strategy.sort(data);
    }

    public List<LetterSortEntity> getSortList() {
        return mSortList;
    }

    /** 各组的字母，按列表中出现的顺序 */
    public List<String> getLetters() {
        List<String> letters = new ArrayList<String>();
        for (LetterSortEntity entity : mSortList) {
            String letter = entity.getFirstLetter();
            // contains keeps each letter once even when its rows are not adjacent; rows with
            // letters A, B, A give A, B.
            if (letter != null && !letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters;
    }

    /** 以该字母开头的第一项的位置，没有时返回 -1 */
    public int getPositionForSection(char section) {
        for (int i = 0; i < mSortList.size(); i++) {
            String letter = mSortList.get(i).getFirstLetter();
            // Only the first character of a row's letter is compared, and null or empty letters
            // are skipped.
            if (letter != null && letter.length() > 0 && letter.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public void notifyDataSetChanged(List<V> data) {
        mSortList = mStrategy.sort(data);
        notifyDataSetChanged();
    }

    /**
     * Passing -1 clears the highlight.
     */
    public void notifyDataSetChanged(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSortList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_lettersort_item, parent, false);
        }
        TextView catalog = (TextView) convertView.findViewById(R.id.letter_sort_catalog);
        TextView content = (TextView) convertView.findViewById(R.id.letter_sort_content);
        LetterSortEntity entity = mSortList.get(position);
        String letter = entity.getFirstLetter();
        // A row starts a group when it is row 0, has no letter, or its letter differs from the row
        // above. For letters A, A, B, rows 0 and 2 start groups.
        boolean first = position == 0 || letter == null
                || !letter.equals(mSortList.get(position - 1).getFirstLetter());
        // A row with a null letter counts as first but still shows no header.
        catalog.setVisibility(first && letter != null ? View.VISIBLE : View.GONE);
        catalog.setText(letter);
        content.setText(entity.getContent());
        // The background is set on every call, so a recycled view that was once selected loses its
        // highlight.
        content.setBackgroundColor(convertView.getResources().getColor(
                position == mSelectedPosition ? R.color.sort_list_selected : android.R.color.white));
        return convertView;
    }
}
