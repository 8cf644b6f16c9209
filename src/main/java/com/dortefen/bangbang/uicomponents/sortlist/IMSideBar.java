/*
 * Draws a vertical index of letters centred in the view and turns touches on it into letter
 * choices. onDraw works out the letter spacing, the height of the letter band and where the band
 * starts, and stores the last two in fields. dispatchTouchEvent then uses those stored values to
 * map a touch's y position to a letter index, so touch mapping follows the most recent draw. A new
 * letter under the finger is reported to the listener, shown in the optional TextView and
 * highlighted on the next redraw; lifting or cancelling clears all three.
 */
package com.dortefen.bangbang.uicomponents.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

public class IMSideBar extends View {
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	public String[] alphabets = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	/**
	 * Index of the highlighted letter, or -1 when nothing is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	private TextView mTextDialog;

    /**
     * Cap on letter spacing in pixels; 0 means no cap. The two-argument constructor replaces it
     * with 40 scaled by density.
     */
    private int mMaxLetterHeight = 70;
    private int mBarBeginY = 0;
    private int mLetterBarHeight = 0;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public IMSideBar(Context context) {
		super(context);
	}

	public IMSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 如果SidrBar的背景色不一致，在 sidebar_background文件修改
		setBackgroundColor(Color.WHITE);

        mScale = getContext().getResources().getDisplayMetrics().density;
        setMaxLetterHeight(40);
	}

	public IMSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    private float mScale = 0;

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
        // Example: height 1000 and density 2 give 1000/26 = 38, which is under the 80-pixel cap,
        // so it stays 38.
        int singleHeight = height / alphabets.length;

        if(mMaxLetterHeight > 0){
            if(singleHeight > mMaxLetterHeight){
                singleHeight = mMaxLetterHeight;
            }
        }

        int letterTextSize = (int) (12 * mScale + 0.5f);

        //字母的区域高度
        mLetterBarHeight = letterTextSize + singleHeight * (alphabets.length - 1);
        //字母区域开始绘制的 Y 坐标
        mBarBeginY = (height - mLetterBarHeight) / 2;

		for (int i = 0; i < alphabets.length; i++) {
			paint.setColor(0xffff5252);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);

            if(mScale == 0){
                mScale = getContext().getResources().getDisplayMetrics().density;
            }
            paint.setTextSize(letterTextSize);

			// 选中的状态
			if (i == choose) {
				paint.setColor(this.getResources().getColor(
						R.color.sidebar_selected_background));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(alphabets[i]) / 2;
			float yPos = singleHeight * i + mBarBeginY + letterTextSize;

			canvas.drawText(alphabets[i], xPos, yPos, paint);
			// Clears the selected colour and fake-bold setting so they do not carry over to the
			// next letter.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Example: y = 500 gives (500 - 13) / 974 * 26 = 13, which is "N". Touches outside the
		// band give indexes out of range, and these are ignored below.
		final int letterIndex = (int) ((y - mBarBeginY) / mLetterBarHeight * alphabets.length);
		
		switch (action) {
		// ACTION_UP and ACTION_CANCEL clear the selection; every other action takes the
		// default branch.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.WHITE);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			//侧边栏选中背景
			setBackgroundResource(R.drawable.sidebar_background);
			// Reports only changes, so dragging within one letter does not repeat the callback.
			if (oldChoose != letterIndex) {
				if (letterIndex >= 0 && letterIndex < alphabets.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(alphabets[letterIndex]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(alphabets[letterIndex]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					
					choose = letterIndex;
					invalidate();
				}
			}
			
			break;
		}
		// Consumes every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

    /**
     * 设置最大的字母高度。
     * 如果设定了大于0的值，则字母会受字体大小的影响，过小的话会压紧。
     * @param maxLetterHeight
     */
    public void setMaxLetterHeight(int maxLetterHeight){
        // Takes the value in density-independent units, so 40 at density 2 becomes 80 pixels;
        // negative values clamp to 0, which turns the cap off.
        mMaxLetterHeight = maxLetterHeight < 0 ? 0 : maxLetterHeight;

        if(mScale <= 0){
            mScale = getContext().getResources().getDisplayMetrics().density;
        }

        if(mScale > 0){
            mMaxLetterHeight = (int) (mMaxLetterHeight * mScale + 0.5);
        }
    }

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String letter);
	}

    /**
     * 设置新的字母表。
     * @param alphabets
     */
	public void setAlphabets(String[] alphabets) {
		// Does not redraw; the array length sets both the spacing and the touch mapping from the
		// next draw on.
		this.alphabets = alphabets;
	}

}
