package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.proguard.ItemClickListener;
import com.dortefen.peipei.proguard.MyPageChangeListener;
import com.dortefen.peipei.proguard.PageChangeListener;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.proguard.TitleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of tab headers bound to the pages of a ViewPager.
 */
public class ViewPagerIndicator extends HorizontalScrollView {

    /**
     * At most this many title views are built, even when more titles are held. Pages at or past
     * this index get no title view.
     */
    private static final int MAX_TITLE_LIMIT_SIZE = 50;

    /**
     * Static accessor that gives outside classes read access to the private click listener.
     */
    public static ItemClickListener getItemClickListener(ViewPagerIndicator v) {
        return v.itemClickListener;
    }

    public static MyPageChangeListener getPageChangeListener(
            ViewPagerIndicator v) {
        return v.pageChangeListener;
    }

    public static void refreshSelectedItem(ViewPagerIndicator v) {
        v.updateSelectedItem();
    }

    /**
     * The display text color of the unselected tab headers.
     */
    private int textColor;

    /**
     * The display text color of the selected tab headers.
     */
    private int selectedTextColor;

    /**
     * The maximum number of the visible tab headers.
     */
    private int maxVisibleItems;

    /**
     * The flag of whether display the indicator bar.
     */
    private boolean showIndicator;

    /**
     * The color of the indicator bar.
     */
    private int indicatorColor;

    /**
     * The padding setted for each tab header.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * The text size of the tab headers.
     */
    private int textSize;

    /**
     * The context.
     */
    private Context context;

    /**
     * The click listener.
     */
    private ItemClickListener itemClickListener;

    /**
     * The set of the tab header container's attributes.
     */
    private TypedArray typedArray;

    /**
     * The number of tab headers visible at once.
     */
    private int visibleCount;

    /**
     * The container of the tab headers.
     */
    private LinearLayout container;

    /**
     * The tab headers' width.
     */
    private int itemWidth;

    /**
     * Maximum text width of a tab header
     */
    private int maxTextWidth;

    /**
     * Indicater View Height
     */
    private int indicatorHeight = 5;

    /**
     * View container's height
     */
    private int contentHeight;

    /**
     * 滑动偏移量
     */
    private int scrollOffset = 0;

    /**
     * The paint of the indicator bar drawing.
     */
    private Paint indicatorPaint;

    /**
     * The rectangle of the indicator bar drawing.
     */
    private Rect highlightRect;

    /**
     * The ViewPager binded with this ViewPagerIndicator
     */
    private ViewPager viewPager;

    /**
     * The callback object of the ViewPager's page changing.
     */
    private MyPageChangeListener pageChangeListener;

    /**
     * The tab headers with the titles.
     */
    private List<String> titles;

    private View tailView;

    /**
     * Delegates with null attrs, so every styled attribute below falls back to its default value.
     */
    public ViewPagerIndicator(Context context) {
        this(context, null);
        this.context = context;
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The indices 0 to 9 are positions in the DCViewPagerIndicator styleable. The defaults are
        // white text, black selected text, 4 visible items, no indicator bar, a red bar, zero
        // padding and a 30px text size.
        typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DCViewPagerIndicator);

        textColor = typedArray
                .getColor(
                        0,
                        Color.parseColor("#ffffff"));
        selectedTextColor = typedArray
                .getColor(
                        1,
                        Color.parseColor("#000000"));
        maxVisibleItems = typedArray
                .getInteger(
                        2,
                        4);
        showIndicator = typedArray.getBoolean(
                3, false);
        indicatorColor = typedArray
                .getColor(
                        4,
                        Color.parseColor("#ff0000"));
        paddingLeft = typedArray
                .getDimensionPixelOffset(
                        5,
                        0);
        paddingTop = typedArray
                .getDimensionPixelOffset(
                        6,
                        0);
        paddingRight = typedArray.getDimensionPixelOffset(
                7, 0);
        paddingBottom = typedArray
                .getDimensionPixelOffset(
                        8,
                        0);

        textSize = typedArray.getDimensionPixelSize(
                9, 30);

        // The array must not be read after recycling, although the field still refers to it.
        typedArray.recycle();

        this.setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView takes a single direct child, so the title container and the tail
        // spacer share one horizontal row.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layout.addView(container, containerParams);

        // A fixed 45dp blank at the end of the row. updateLayout subtracts its width from the
        // space shared by the titles.
        tailView = new View(context);
        LinearLayout.LayoutParams tailParams = new LinearLayout.LayoutParams(
                DensityUtil.dipToPx(context, 45f), LayoutParams.MATCH_PARENT);
        layout.addView(tailView, tailParams);

        addView(layout);
    }

    /**
     * 设置title列表并显示
     * 
     * @param titles
     */
    public void setTitles(List<String> titles) {
        // A null or empty list is ignored and the current titles are kept. Otherwise the titles
        // are copied into this view's own list and replace the old ones.
        if (titles != null && titles.size() > 0) {
            if (this.titles == null) {
                this.titles = new ArrayList<String>();
            } else {
                this.titles.clear();
            }
            this.titles.addAll(titles);
            updateLayout();
        }
    }

    /**
     * 添加一个title
     * 
     * @param title
     * @return
     */
    public boolean addTitle(String title) {
        // Titles rejected by StringUtils.isEmpty return false and leave the layout untouched.
        if (StringUtils.isEmpty(title)) {
            return false;
        }
        if (this.titles == null) {
            this.titles = new ArrayList<String>();
        }
        this.titles.add(title);
        updateLayout();
        return true;
    }

    public boolean addTitleAt(int loc, String title) {
        if (StringUtils.isEmpty(title)) {
            return false;
        }
        if (this.titles == null) {
            this.titles = new ArrayList<String>();
        }
        // loc must be within 0..size, or ArrayList.add throws IndexOutOfBoundsException.
        this.titles.add(loc, title);
        updateLayout();
        return true;
    }

    /**
     * 移除position位的对象
     * 
     * @param position
     * @return
     */
    public boolean removeTitle(int position) {
        // Returns false when there are no titles or the position is past the end.
        if (this.titles != null && this.titles.size() > position) {
            this.titles.remove(position);
            updateLayout();
            return true;
        }
        return false;
    }

    public boolean clearTitles() {
        if (this.titles != null) {
            this.titles.clear();
            updateLayout();
        }

        return true;
    }

    /**
     * Precondition: titles is non-null. visibleCount = min(titles.size(), maxVisibleItems); with
     * no titles left no item is sized and no title view is shown.
     */
    private void updateLayout() {
        if (this.titles.size() <= maxVisibleItems) {
            visibleCount = this.titles.size();
        } else {
            visibleCount = maxVisibleItems;
        }
        // This uses measured widths, so before the first measure pass both are 0 and itemWidth
        // stays 0 until onSizeChanged runs this again. Example: 1080 - 135 (45dp at 3x) = 945,
        // and with 4 visible titles each item gets 236px.
        int totalWidth = getMeasuredWidth();
        totalWidth -= tailView.getMeasuredWidth();
        // 设置每一滑块的宽度
        if (visibleCount == 0) {
            itemWidth = 0;
        } else if (visibleCount < getChildCount()) {
            itemWidth = (int) (totalWidth / (float) visibleCount * 4 / 5);
        } else {
            itemWidth = totalWidth / visibleCount;
        }

        maxTextWidth = itemWidth - paddingLeft - paddingRight;

        // Every title view is rebuilt, so each click listener is created again with its current
        // position.
        container.removeAllViews();

        for (int i = 0; i < this.titles.size() && i < MAX_TITLE_LIMIT_SIZE; i++) {
            View itemView = createTitleView(i);
            container.addView(itemView);
        }
        // The selected page is restyled after the rebuild, because the new views all start in the
        // unselected style.
        requestLayout();

        // 更新选择项
        updateSelectedItem();

    }

    /**
     * Set the scroll offset when the ViewPager's scrolled.
     * 
     * @param position
     * @param positionOffset
     */
    public void onPageScrolled(int position, float positionOffset) {

        // A page without a title view (past min(titles.size(), 50), or none after clearTitles)
        // is taken to start at the left edge.
        View itemView = container.getChildAt(position);
        int offset = itemView == null ? 0 : itemView.getLeft();

        // The left edge of the indicator bar. Example: itemWidth 236, position 1, offset 0.5 gives
        // 354px.
        scrollOffset = (int) (itemWidth * (position + positionOffset));

        int x;
        // Pages 0 and 1 keep the strip at the start. From page 2 on, the strip scrolls so that the
        // title before the current one sits at the left edge.
        if (position > 1) {
            x = (int) (offset + itemWidth * positionOffset) - itemWidth;
        } else {
            x = 0;
        }

        smoothScrollTo(x, 0);
        invalidate();
    }

    /**
     * The strip is made indicatorHeight (5px) taller than its content. contentHeight marks where
     * that band for the bar begins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        contentHeight = getMeasuredHeight();
        setMeasuredDimension(measuredWidth, contentHeight + indicatorHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The item widths follow the measured width, so titles set before it are sized again.
        if (this.titles != null) {
            updateLayout();
        }
    }

    private View createTitleView(int position) {

        TextView tv = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        String mTitle = titles.get(position);
        // 里面有dosubstring，防止viewpageindicator过长
        if (mTitle.length() > 8) {
            tv.setText(mTitle.substring(0, 8) + "...");
        } else {
            tv.setText(titles.get(position));
        }
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER);
        // textSize was read as a pixel size, so it is applied in pixels and not sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(textColor);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLayoutParams(params);
        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        tv.setOnClickListener(new TitleClickListener(this, position));

        return tv;
    }

    /**
     * Does nothing until a ViewPager is bound. All titles are reset first, then only the current
     * one is given the selected color and its full, untruncated text.
     */
    private void updateSelectedItem() {
        if (viewPager != null) {
            int curPosition = viewPager.getCurrentItem();

            resetItemStyles(curPosition);

            // instanceof is false for null, so a page without a title view is skipped.
            View curItem = container.getChildAt(curPosition);
            if (curItem instanceof TextView) {
                ((TextView) curItem).setTextColor(selectedTextColor);

                ((TextView) curItem).setMaxWidth(DensityUtil.getScreenWidth(context)
                        - itemWidth);
                String mTitle = titles.get(curPosition);
                ((TextView) curItem).setText(mTitle);

                ViewGroup.LayoutParams layoutParams = curItem.getLayoutParams();
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                curItem.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 恢复所有项的未选中样式
     * 
     * @param curPosition
     */
    private void resetItemStyles(int curPosition) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            item.setLayoutParams(layoutParams);
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(textColor);
                String mTitle = titles.get(i);
                if (mTitle.length() > 8) {
                    ((TextView) item).setText(mTitle.substring(0, 8) + "...");
                } else {
                    ((TextView) item).setText(mTitle);
                }
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showIndicator) {
            // The paint and rect are created once on the first draw with the bar enabled. The
            // color is taken only at that time.
            if (this.indicatorPaint == null) {
                this.indicatorPaint = new Paint();
                this.indicatorPaint.setColor(indicatorColor);
                this.indicatorPaint.setStyle(Paint.Style.FILL);
                this.indicatorPaint.setAntiAlias(true);
            }

            if (this.highlightRect == null) {
                this.highlightRect = new Rect();
            }

            if (viewPager != null) {
                int p = viewPager.getCurrentItem();

                // The bar's width follows the current page's title view's measured width (none
                // when the page has no title view), and its left edge follows scrollOffset.
                View currShow = container.getChildAt(p);
                int currShowWidth = currShow == null ? 0 : currShow.getMeasuredWidth();

                this.highlightRect.left = scrollOffset;
                this.highlightRect.top = contentHeight;
                this.highlightRect.right = scrollOffset + currShowWidth;
                this.highlightRect.bottom = contentHeight + indicatorHeight;

                canvas.drawRect(this.highlightRect, this.indicatorPaint);
            }
        }
    }

    /**
     * Set the click listener for this ViewPagerIndicator.
     * 
     * @param onItemClickListener
     */
    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Set the ViewPager for the ViewPagerIndicator.
     * 
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // ViewPager keeps a single listener in this slot, so any listener already set on the pager
        // is replaced.
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        this.updateSelectedItem();
    }

    /**
     * Set the callback object of the ViewPager's page changing.
     * 
     * @param onPageChangeListener
     */
    public void setOnMyPageChangeListener(
            MyPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    /**
     * Appends to the existing titles, whereas setTitles replaces them. A null or empty list is
     * ignored.
     */
    public void addTitles(List<String> category) {
        if (category != null && category.size() > 0) {
            if (this.titles == null) {
                this.titles = new ArrayList<String>();
            }
            this.titles.addAll(category);
            updateLayout();
        }
    }
}
