/*
 * Tests ViewPagerIndicator in isolation. Each test gets a fresh activity, indicator and pager from
 * field initialisers, because JUnit creates a new instance per test. bind gives the pager a
 * three-page adapter that builds no views and attaches the indicator to it, while titleViews digs
 * out the container that holds the title views, two levels below the indicator. The tests cover
 * removing titles, clearing them, drawing with no titles and the widths titles get on layout.
 */
package com.dortefen.peipei.common.view.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The title strip bound to a three-page ViewPager. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerIndicatorTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewPagerIndicator indicator = new ViewPagerIndicator(activity);
    private final ViewPager pager = new ViewPager(activity);

    private ViewGroup titleViews() {
        // Relies on the indicator's first child wrapping the title container as its own first
        // child.
        return (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
    }

    private void bind() {
        // The adapter only reports a count and never instantiates pages, which is enough for the
        // indicator to follow positions.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        indicator.setViewPager(pager);
    }

    @Test
    public void removingTheLastTitleLeavesNoTitles() {
        indicator.setTitles(Arrays.asList("推荐"));
        indicator.removeTitle(0);
        assertEquals(0, titleViews().getChildCount());
    }

    @Test
    public void clearedTitlesAreGoneWhenThePageChanges() {
        bind();
        indicator.setTitles(Arrays.asList("推荐", "附近", "关注"));
        indicator.clearTitles();
        pager.setCurrentItem(1);
        // The scroll callback is called directly with the new position, so the indicator reacts to
        // the page change without any real scrolling.
        indicator.onPageScrolled(1, 0f);
        assertEquals(0, titleViews().getChildCount());
    }

    @Test
    public void theBarIsDrawnBeforeAnyTitleIsSet() {
        bind();
        // A second indicator is built with showIndicator set; drawing it before any title exists
        // must finish without throwing, and that is all this test checks.
        ViewPagerIndicator withBar = new ViewPagerIndicator(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.showIndicator, "true").build());
        withBar.setViewPager(pager);
        withBar.draw(new Canvas(Bitmap.createBitmap(480, 65, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void titlesSetBeforeMeasureGetTheirWidthOnLayout() {
        // Titles are set before binding and before measure, so their widths have to be worked out
        // during the layout pass.
        indicator.setTitles(Arrays.asList("推荐", "附近", "关注"));
        bind();
        indicator.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 480, 65);
        // The selected title may take the screen width less one item width.
        int itemWidth = DensityUtil.getScreenWidth(activity)
                - ((TextView) titleViews().getChildAt(0)).getMaxWidth();
        // Worked example: the 480 px width less 45 dp, split over three titles; at a density of 1
        // that is (480 - 45) / 3 = 145 with integer division.
        assertEquals((480 - DensityUtil.dipToPx(activity, 45f)) / 3, itemWidth);
    }
}
