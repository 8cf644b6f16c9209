/*
 * AdapterView that stacks card views for a sliding card panel. Cards are added directly through
 * addItemView at index 0 with match-parent params tagged by the adapter's view type, so each new
 * card sits beneath the earlier ones in drawing order. onMeasure limits every child to the padded
 * size with AT_MOST specs. onLayout centres each child horizontally and offsets it by a fixed
 * top-margin dimension. Adapter changes are observed through a CardDataSetObserver, and the owning
 * panel is set separately and exposed through a static accessor.
 */
package com.dortefen.bangbang.uicomponents.slidingcard;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dortefen.peipei.proguard.CardDataSetObserver;
import com.dortefen.peipei.proguard.CardLayoutParams;
import com.dortefen.peipei.proguard.DimenResources;

public class CardAdapterView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private CardSlidePanel parentView;
    private final DataSetObserver dataSetObserver = new CardDataSetObserver(this);
    private final Rect containerBounds = new Rect();
    private final Rect childBounds = new Rect();

    /**
     * Returns null until setParentView has been called.
     */
    public static CardSlidePanel getParentView(CardAdapterView adapterView) {
        return adapterView.parentView;
    }

    public CardAdapterView(Context context) {
        super(context);
    }

    public CardAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 子控件可用的最大宽高,扣除padding值
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        // For example, a view 1080 wide with 40 of padding on each side lets children be at most
        // 1000 wide.
        int maxChildWith = getMeasuredWidth() - widthPadding;
        int maxChildHeight = getMeasuredHeight() - heightPadding;
        int maxChildWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWith,
                MeasureSpec.AT_MOST);
        int maxChildHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight,
                MeasureSpec.AT_MOST);
        // 测量其子控件
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            assert child != null;
            child.measure(maxChildWidthSpec, maxChildHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The dimension is converted to whole pixels by truncation.
        int marginTop = (int) (getResources().getDimension(
                DimenResources.slide_card_top_margin));
        for (int i = 0; i < getChildCount(); i++) {
            // The bounds are in this view's own coordinates starting at 0,0, which is what
            // child.layout expects; layout ignores padding.
            containerBounds.set(0, 0, getWidth(), getHeight());
            View child = getChildAt(i);
            // 子控件水平居中,顶部留出marginTop
            Gravity.apply(Gravity.TOP | Gravity.CENTER_HORIZONTAL, child.getMeasuredWidth(),
                    child.getMeasuredHeight(), containerBounds, 0, marginTop,
                    childBounds);
            child.layout(childBounds.left, childBounds.top, childBounds.right,
                    childBounds.bottom);
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its changes from reaching this view; the new adapter
        // must not be null, because it is always registered.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public View getSelectedView() {
        // There is no selection: this always returns null, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    public void setParentView(CardSlidePanel parentView) {
        this.parentView = parentView;
    }

    public void addItemView(View view, int position) {
        // Adds the card without the layout request that addView would make, at index 0 so it sits
        // behind existing cards. The adapter must already be set, because its view type for the
        // position is stored in the params.
        addViewInLayout(view,
                0,
                new CardLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, adapter
                        .getItemViewType(position)),
                false);
    }
}
