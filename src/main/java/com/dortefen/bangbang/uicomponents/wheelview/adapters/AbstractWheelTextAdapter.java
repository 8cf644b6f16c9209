/*
 * Renders each wheel item as a single-line, centred TextView with a fixed grey colour, the
 * adapter's sp text size and vertical padding, taking the text from the subclass. Subclasses
 * supply the item count and the per-index text. Registered DataSetObserver instances are kept in a
 * list and are told of changes or invalidation through the two protected notify methods, which
 * subclasses call after their data changes.
 */
package com.dortefen.bangbang.uicomponents.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 滚轮的文字适配器：每一项是一行居中的文字，子类给出项数和每项的文字。 */
public abstract class AbstractWheelTextAdapter {

    private static final int TEXT_COLOR = 0xFF585858;

    protected Context context;
    /** 文字大小，单位sp */
    private int textSize = 18;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else, including null,
        // gets a fresh TextView. Every styling call below runs again on reuse, so a text size set
        // after creation still reaches recycled rows.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        // Converts 10 dp to pixels, rounded to nearest: at density 2.0 this is 20.5, cast to 20
        // px; at 1.5 it is 15.5, cast to 15 px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        // Iterates over a copy, so an observer that registers or unregisters inside onChanged does
        // not disturb the loop.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }

    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onInvalidated();
        }
    }
}
