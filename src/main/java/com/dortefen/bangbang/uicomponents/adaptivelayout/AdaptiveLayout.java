/*
 * Lays adapter-built views left to right and starts a new row whenever a view would not fit the
 * width. setAdapter links the adapter and calls reDrawLayout, which clears the children and both
 * maps and then adds one clickable view per non-null adapter item, noting its adapter index.
 * onMeasure computes each child's rectangle into mMap and sets the height to the last bottom;
 * onLayout places children from mMap. Clicks report the adapter index to the registered listener.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.adaptivelayout.adapter.AdaptiveLayoutAdapter;
import com.dortefen.bangbang.uicomponents.adaptivelayout.listener.OnAdaptiveItemClickListener;

import java.util.Hashtable;

/**
 * 自适应宽度的Layout
 */
public class AdaptiveLayout extends RelativeLayout {

    public AdaptiveLayout(Context context) {
        super(context);
    }

    public AdaptiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveLayout(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set only by setAdapter; drawLayout and clicks need it non-null.
     */
    private AdaptiveLayoutAdapter<?> mAdapter;

    /**
     * 适配器中内容之间的水平间距
     */
    private int mHorizontalSpacing = 8;


    /**
     * 适配器中内容之间的垂直间距
     */
    private int mVerticalSpacing = 0;

    /**
     * 用来存储所有已经布局的元素以及其位置
     */
    private Hashtable<View, Position> mMap = new Hashtable<View, Position>();

    /**
     * 存储每个已添加的子View对应的适配器位置
     */
    private Hashtable<View, Integer> mPositions = new Hashtable<View, Integer>();
    /** 第一行右侧需要预留的空间 */
    private int mRightSpace = 0;

    /** 存储顶部，左边，右边，低部的值 */
    private int mTop, mLeft, mBottom, mRight;

    /**
     * 记录当前行数
     */
    private int mRowCount = 0;

    /**
     * @sumary 设置第一行右侧需要预留的空间
     * @param rightSpace
     */
    public void setRightSpace(int rightSpace){
    	// Applies only while mRowCount is 0 in onMeasure, and takes effect on the next measure.
    	mRightSpace = rightSpace;
    }

    public int getAdaptiveHeight(){
    	// Bottom of the last child from the last measure; 0 with no children.
    	return mBottom;
    }

    public int getRowCount(){
    	// Counts wraps in the last measure, so a single row gives 0.
    	return mRowCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    	int count = getChildCount();
        for (int i = 0; i < count; i++) {
              View child = getChildAt(i);
              // Children added since the last measure have no entry and are logged, not placed.
              Position pos = mMap.get(child);
              if (pos != null) {
                    child.layout(pos.left, pos.top, pos.right, pos.bottom);
              } else {
                    Log.e("AdaptiveLayout", "position null error");
              }
        }
    }

    /**
     * 得到每个元素的left位置
     * @param indexInRow 元素在所在行中的序号
     * @param childIndex 元素在所有子View中的序号
     */
    public int getPosition(int indexInRow, int childIndex) {
        // Left edge equals spacing plus, for each earlier child in the row, its width plus
        // spacing. Example: spacing 8, widths 50 and 30 give lefts 8, 66 and 104.
        return indexInRow > 0 ? getPosition(indexInRow - 1, childIndex - 1)
                  + getChildAt(childIndex - 1).getMeasuredWidth()
                  + mHorizontalSpacing : mHorizontalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// RelativeLayout measures its children here, so getMeasuredWidth is valid below.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	int width = MeasureSpec.getSize(widthMeasureSpec);
    	mLeft = 0;
    	mRight = 0;
    	mTop = 0;
    	mBottom = 0;
  	  	// Index of the child that starts the current row; i - rowStart is the index within it.
  	  	int rowStart = 0;
  	  mRowCount=0;
  	  int count = getChildCount();
  	  for (int i = 0; i < count; i++) {
  		  Position posistion = new Position();
  		  View view = getChildAt(i);
  		  // Example: width 200, spacing 8, three 80-wide children: lefts 8 and 96 fit (rights 88
  		  // and 176); the third ends at 264 ≥ 200 and wraps.
  		  mLeft = getPosition(i-rowStart, i);;
  		  mRight = mLeft + view.getMeasuredWidth();

  		  boolean newLineFlag = false;
  		  // 超出宽度，或第一行放不下预留的右侧空间时换行
  		  if (mRight >= width || (mRowCount == 0 && mRight + mRightSpace >= width) ) {
  			  // 换行
  			  newLineFlag = true;
  		  }

  		  // On the first row the reserve counts too: with mRightSpace 40, a child ending at 176
  		  // wraps because 216 ≥ 200.
  		  if (newLineFlag) {
  			mRowCount++;

  			rowStart = i;
            // rowStart is now i, so the index in the row is 0 and left resets to the horizontal
            // spacing.
            mLeft = getPosition(i-rowStart, i);;
            mRight = mLeft + view.getMeasuredWidth();
            // The new row's top adds this wrapping child's own height plus the vertical spacing.
            mTop += getChildAt(i).getMeasuredHeight() + mVerticalSpacing;
        }

        mBottom = mTop + view.getMeasuredHeight();
        posistion.left = mLeft;
        posistion.top = mTop;
        posistion.right = mRight;
        posistion.bottom = mBottom;
        mMap.put(view, posistion);
  	  }

  	// The height is the last child's bottom, whatever heightMeasureSpec asks.
  	setMeasuredDimension(width, mBottom);
    }

    private class Position {
        int left;
        int top;
        int right;
        int bottom;
  }

	public void setAdapter(AdaptiveLayoutAdapter<?> adapter) {
		// A null adapter is ignored and the current children stay.
		if(adapter != null) {
			mAdapter = adapter;
			mAdapter.setmAdaptiveLayout(this);
			reDrawLayout();
		}
	}

	public void reDrawLayout() {
		removeAllViews();
		mMap.clear();
		mPositions.clear();
		drawLayout();
	}

	private void drawLayout() {
		int dataSize = mAdapter.getCount();
		for(int i=0; i<dataSize; i++) {
			// Views are built fresh each time; skipping null views lets child and adapter indexes
			// differ, which mPositions records.
			View view = mAdapter.getView(i, null, null);
			if(view != null) {
				view.setOnClickListener(mOnClickListener);
				mPositions.put(view, i);
				addView(view);
			}
		}
	}

	public void setHorizontalSpace(int space) {
		// Used only on the next measure; nothing here requests a layout.
		mHorizontalSpacing = space;
	}

	public void setVerticalSpace(int space) {
		mVerticalSpacing = space;
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mOnAdaptiveItemClickListener != null) {
				// A scan of child indexes gives a fallback, which mPositions overrides for
				// registered views; if neither finds v, 0 is reported.
				int dataSize = mAdapter.getCount();
				int position = 0;
				for(int i=0; i<dataSize; i++ ) {
					if(getChildAt(i) == v) {
						position = i;
						break;
					}
				}
				Integer mapped = mPositions.get(v);
				if(mapped != null) {
					position = mapped;
				}
				mOnAdaptiveItemClickListener.onAdaptiveItemClick(v, position);
			}
		}

	};

	/**
	 * While null, clicks are ignored.
	 */
	private OnAdaptiveItemClickListener mOnAdaptiveItemClickListener;

	public void setOnAdaptiveItemClickListener(
			OnAdaptiveItemClickListener onAdaptiveItemClickListener) {
		this.mOnAdaptiveItemClickListener = onAdaptiveItemClickListener;
	}
}
