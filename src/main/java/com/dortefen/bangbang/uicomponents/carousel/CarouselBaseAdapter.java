/*
 * Defines an adapter-backed view group with one selected position, like AdapterView. Subclasses
 * supply the adapter and the selection. The click and selection listeners set here are only
 * stored, in protected fields that subclasses read when they report events.
 */
package com.dortefen.bangbang.uicomponents.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/** 由适配器提供子视图、有一个选中项的视图组（与 AdapterView 相似），带点击与选中监听。 */
public abstract class CarouselBaseAdapter<T extends Adapter> extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(CarouselBaseAdapter<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(CarouselBaseAdapter<?> parent, View view, int position, long id);

        void onNothingSelected(CarouselBaseAdapter<?> parent);
    }

    /**
     * Both listeners stay null until set, and each setter replaces the earlier listener.
     */
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemSelectedListener mOnItemSelectedListener;

    public CarouselBaseAdapter(Context context) {
        super(context);
    }

    public CarouselBaseAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The subclass fixes the adapter type T, so callers get it back without a cast.
     */
    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract int getSelectedItemPosition();

    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }
}
