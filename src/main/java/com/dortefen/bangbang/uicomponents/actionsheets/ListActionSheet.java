/*
 * Bottom-sheet list that puts a ListView of data items into the ViewActionSheet content area and
 * shows a check mark on each row whose position is in mChecked. Subclasses fill the list through
 * setListData, change mChecked in onRowClick and call refresh to redraw. The adapter reads mData
 * and mChecked directly, so both lists are shared state. builder must run before the sheet is
 * used, because the ListView is created and added there.
 */
package com.dortefen.bangbang.uicomponents.actionsheets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表式选择弹层：每行显示数据项的一个字段（setDisplayField 指定，读 getter 或字段，未指定时用 toString），
 * 勾选的行右侧显示勾。点击由子类处理。
 */
public abstract class ListActionSheet<T> extends ViewActionSheet {

    /**
     * Holds a copy of the caller's items, and row positions index into it.
     */
    protected final List<T> mData = new ArrayList<T>();
    /**
     * Holds positions of checked rows (not items), boxed as Integer, in insertion order.
     */
    protected final List<Integer> mChecked = new ArrayList<Integer>();
    private String mDisplayField;
    private final BaseAdapter mAdapter = new RowAdapter();

    public ListActionSheet(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public ViewActionSheet builder() {
        // Super must run first so the dialog and content container exist before addView puts the
        // list into them.
        super.builder();
        ListView listView = new ListView(mContext);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed on unchanged; each subclass decides how it changes
                // mChecked.
                onRowClick(position);
            }
        });
        addView(listView);
        return this;
    }

    public void setDisplayField(String field) {
        mDisplayField = field;
        // Redraws so rows already on screen switch to the new field at once.
        mAdapter.notifyDataSetChanged();
    }

    /** 换上新数据和勾选的行 */
    protected void setListData(List<T> data, List<Integer> checked) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mChecked.clear();
        if (checked != null) {
            mChecked.addAll(checked);
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    protected abstract void onRowClick(int position);

    /**
     * Resolves the row label. For the field "name" it first calls a public getName(), inherited
     * public methods included. If that fails for any reason, it looks for a declared field "name"
     * from the item's class up through its superclasses, forcing access. If neither works, it
     * falls back to toString. A null item, or an empty or unset field, goes straight to
     * String.valueOf, so a null item shows "null".
     */
    private String displayText(Object item) {
        if (item == null || mDisplayField == null || mDisplayField.length() == 0) {
            return String.valueOf(item);
        }
        String getter = "get" + Character.toUpperCase(mDisplayField.charAt(0)) + mDisplayField.substring(1);
        try {
            return String.valueOf(item.getClass().getMethod(getter).invoke(item));
        } catch (Exception e) {
            for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(mDisplayField);
                    field.setAccessible(true);
                    return String.valueOf(field.get(item));
                } catch (Exception ignored) {
                    // 到父类里找
                }
            }
            return String.valueOf(item);
        }
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused row is assumed to be one built below, with child 0 as the label and child 1
            // as the check image.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                float density = mContext.getResources().getDisplayMetrics().density;
                row = new LinearLayout(mContext);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Uses a 44 dp minimum height and 15 dp side padding, converted to pixels by
                // density; at density 2.0 that is 88 px and 30 px.
                row.setMinimumHeight((int) (44 * density));
                row.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
                TextView text = new TextView(mContext);
                text.setTextSize(15);
                text.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
                // Zero width with weight 1 lets the label take all the space the check image
                // leaves.
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                row.addView(new ImageView(mContext));
            }
            ((TextView) row.getChildAt(0)).setText(displayText(mData.get(position)));
            ImageView check = (ImageView) row.getChildAt(1);
            // contains boxes the position and compares by value, so it matches the Integer entries
            // in mChecked.
            boolean checked = mChecked.contains(position);
            check.setImageResource(R.drawable.option_checked);
            // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not
            // a row is checked.
            check.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
