/*
 * A wrapping row layout that shows the user's selected job cards, one JobSelectCardImpl child per
 * entry in list, or a single tip view when list is empty. addCard rejects null cards, cards with
 * empty text and cards whose text is already present, and shows an alert once maxCount cards are
 * held. removeCard tells the listener before dropping cards. Every change to list rebuilds all
 * children through refresh. onMeasure wraps children into rows using col_space and row_space and
 * stores the tallest child height in line_height, which onLayout reuses to place rows and to hide
 * children past max_line.
 */
package com.dortefen.peipei.common.view.viewgroup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.JobSelectCard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JobSelectCardContainer extends ViewGroup {
	/**
	 * Cards in display order; refresh builds one child view per entry. getList hands out this same
	 * instance, so edits made through it show only after the next refresh.
	 */
	private List<JobSelectCard> list = new ArrayList();

	/**
	 * Rows past this count are hidden in onLayout; setMaxLine only stores the value and does not
	 * request a new layout.
	 */
	private int max_line = 5;
	private int row_space = 0;
	private int col_space = 0;
	/**
	 * Tallest child height from the last onMeasure; onLayout uses it as the row step, so every row
	 * gets the same height.
	 */
	private int line_height;
	/**
	 * Upper bound on list size checked in addCard, also used in the default tip text.
	 */
	private int maxCount = 3;
	private View maxText;
	private String tipTextContent;
	/**
	 * Passed to each card built by refresh to decide whether its delete icon shows.
	 */
	private boolean deleteFlag = false;

	private OnDeleteCardListener deleteCardListener;
	public interface OnDeleteCardListener {
		public void deleteCard(JobSelectCard vo, boolean isFromUser);
	}

	public void setDeleteCardListener(OnDeleteCardListener deleteCardListener) {
		this.deleteCardListener = deleteCardListener;
	}

	public JobSelectCardContainer(Context context) {
		super(context);
		init(context, null);
	}

	public JobSelectCardContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// created from code there are no XML attributes; keep the defaults
		if (attrs != null) {
			// Read with a null namespace, so these are plain unprefixed attributes in the layout
			// XML.
			tipTextContent = attrs.getAttributeValue(null, "tip_text");
			maxCount = attrs.getAttributeIntValue(null, "max_count", 3);
			// Spacing is given in dp and converted, for example 8dp at densityDpi 320 becomes
			// 16px.
			row_space = (int) dp2px(context, attrs.getAttributeFloatValue(null, "row_space", 0));
			col_space = (int) dp2px(context, attrs.getAttributeFloatValue(null, "col_space", 0));
		}
		// Until a card is added the tip view is the only child.
		addMaxText();
	}

	/**
	 * Adds each card without refreshing and then refreshes once, so N cards cost one rebuild; a
	 * null or empty input returns before any refresh.
	 */
	public void addCards(List<? extends JobSelectCard> vos) {
		if (vos == null || vos.size() == 0) {
			return;
		}
		for (JobSelectCard vo : vos) {
			addCard(vo, false);
		}
		refresh();
	}

	/**
	 * If this exact card is in list (by equals) it alone is removed; otherwise every card with the
	 * same text is removed. isDelete reaches the listener as isFromUser, and the delete icon
	 * passes true.
	 */
	public void removeCard(JobSelectCard vo, boolean isDelete) {
		if (vo == null) {
			return;
		}
		if (list.contains(vo)) {
			if (deleteCardListener != null) {
				deleteCardListener.deleteCard(vo, isDelete);
			}
			list.remove(vo);
			refresh();
		} else {
			// In this branch the listener gets the card passed in, and it is called even when no
			// card in list has matching text.
			if (!TextUtils.isEmpty(vo.getCardText())) {
				List<JobSelectCard> deleteCards = new ArrayList();
				for (JobSelectCard topic : list) {
					if (vo.getCardText().equals(topic.getCardText())) {
						deleteCards.add(topic);
					}
				}
				if (deleteCardListener != null) {
					deleteCardListener.deleteCard(vo, isDelete);
				}
				list.removeAll(deleteCards);
				refresh();
			}
		}
	}

	public void removeAll() {
		list.clear();
		refresh();
	}

	/**
	 * Drops every child view and recreates the cards from list; the tip view is re-added only when
	 * list is empty.
	 */
	private void refresh() {
		removeAllViews();
		if (list.size() > 0) {
			for (JobSelectCard vo : list) {
				JobSelectCardImpl view = new JobSelectCardImpl(getContext());
				view.setTopic(vo, deleteFlag);
				addView(view);
			}
		} else {
			addMaxText();
		}
	}

	/**
	 * The new limit shows in the tip text only when list is empty, because only then does refresh
	 * re-add the tip.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		refresh();
	}

	private void addMaxText() {
		if (maxText == null) {
			// Inflated once and reused; refresh's removeAllViews detaches it first, so adding it
			// again does not hit a view that still has a parent.
			maxText = LayoutInflater.from(getContext()).inflate(R.layout.job_select_card_container, null);
		}
		// A tip_text attribute wins; otherwise the text states the maxCount limit.
		if (!TextUtils.isEmpty(tipTextContent)) {
			((TextView) maxText).setText(tipTextContent);
		} else {
			((TextView) maxText).setText("最多选择" + maxCount + "项");
		}
		if (deleteFlag) {
			resizeMaxText();
		}
		addView(maxText);
	}

	/**
	 * Existing cards keep their icon state; the flag reaches cards only when refresh next rebuilds
	 * them.
	 */
	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
		if (deleteFlag) {
			resizeMaxText();
			maxText.requestLayout();
		}
	}

	private void resizeMaxText() {
		int paddingLeft = maxText.getPaddingLeft();
		int paddingRight = maxText.getPaddingRight();
		int paddingTop = maxText.getPaddingTop();
		int paddingBottom = maxText.getPaddingBottom();
		maxText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	public List<JobSelectCard> getList() {
		return list;
	}

	public void addCard(JobSelectCard vo) {
		addCard(vo, true);
	}

	/**
	 * Duplicates are matched by card text, not identity. When needRefresh is false the caller must
	 * call refresh itself.
	 */
	public void addCard(JobSelectCard vo, boolean needRefresh) {
		if (vo == null) {
			return;
		}
		if (StringUtils.isEmpty(vo.getCardText())) {
			return;
		}
		for (JobSelectCard topicVo : list) {
			if (vo.getCardText().equals(topicVo.getCardText())) {
				return;
			}
		}
		if (list.size() >= maxCount) {
			// Casts the context to Activity, so this container must be created with an Activity
			// context.
			Crouton.makeText((Activity) getContext(), "已达上限噢～", Style.ALERT).show();
			return;
		}
		for (JobSelectCard topicVo : list) {
			if (vo.getCardText().equals(topicVo.getCardText())) {
				return;
			}
		}
		if (!TextUtils.isEmpty(vo.getCardText())) {
			list.add(vo);
			if (needRefresh) {
				refresh();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A bounded width is required; the measured width is always the full spec width.
		assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int count = getChildCount();
		int line_height = 0;

		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();
		int xpos_r = getPaddingRight();
		int xpos_b = getPaddingBottom();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;

			// Each child may use up to the container width but any height.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
			int childw = child.getMeasuredWidth();
			line_height = Math.max(line_height, child.getMeasuredHeight());

			// A child wraps when it, the right padding and one col_space would pass the width.
			// With width 300, padding 10 on each side, col_space 10, xpos 200 and childw 90, the
			// sum is 310 > 300, so the child starts a new row.
			if (xpos + childw + xpos_r + col_space > width) {
				xpos = getPaddingLeft();
				// The row step uses the tallest height seen so far, including children from
				// earlier rows.
				ypos += row_space + line_height;
			}

			xpos += col_space + childw;
		}
		this.line_height = line_height;

		// UNSPECIFIED takes the content height, AT_MOST caps the content height at the spec, and
		// EXACTLY keeps the spec height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = ypos + line_height + xpos_b;

		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			if (ypos + line_height + xpos_b < height) {
				height = ypos + line_height + xpos_b;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children measure with onMeasure's own specs, so these 1x1 pixel params never set their
		// size.
		return new ViewGroup.LayoutParams(1, 1);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof ViewGroup.LayoutParams;
	}

	/**
	 * Repeats onMeasure's wrapping to position each child. From the first row past max_line
	 * onward, every child is set GONE and stays hidden until refresh creates new views.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int width = r - l;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();
		int xpos_r = getPaddingRight();
		int line = 1;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (line > max_line) {
				child.setVisibility(GONE);
				continue;
			}
			if (child.getVisibility() == GONE)
				continue;
			int childw = child.getMeasuredWidth();
			int childh = child.getMeasuredHeight();

			if (xpos + childw + col_space + xpos_r > width) {
				xpos = getPaddingLeft();
				ypos += line_height + row_space;
				line++;
			}

			// The wrap just above may have moved this child onto a row past the limit.
			if (line > max_line) {
				child.setVisibility(GONE);
				continue;
			}

			child.layout(xpos, ypos, xpos + childw, ypos + childh);
			xpos += col_space + childw;
		}
	}

	public void setMaxLine(int max) {
		max_line = max;
	}

	/**
	 * Scales by densityDpi/160, so 10dp at 480 dpi gives 30px.
	 */
	public static float dp2px(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
}
