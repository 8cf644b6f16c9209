/*
 * Drives CardContainer with an inline BaseCardAdapter whose cards are TextViews that call
 * mOnNextCardListener.likeToNext when clicked, so a click acts as the like button. A recording
 * OnCardItemDismissedListener collects the liked positions. After setAdapter the main looper is
 * idled so the stack builds; a click then triggers the like, and 500 ms of looper time lets the
 * dismissal run before the selected view and the recorded positions are checked. The second test
 * puts a user with an icon on the User singleton, gives card 1 its own view type, and clears the
 * user afterwards.
 */
package com.dortefen.peipei.common.view.component.swipeable.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.view.component.swipeable.adapter.BaseCardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A card's like button, through the adapter's next-card listener, sends the top card off and shows the next one. */
@RunWith(RobolectricTestRunner.class)
public class CardContainerTest {

    @Test
    public void likeHandsTheNextCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardContainer stack = new CardContainer(activity);
        // The container is set as the content view so it is attached to the window and gets laid
        // out.
        activity.setContentView(stack);
        final List<String> cards = Arrays.asList("卡片0", "卡片1", "卡片2", "卡片3", "卡片4");
        stack.setAdapter(new BaseCardAdapter(activity) {
            @Override
            public int getCount() {
                return cards.size();
            }

            @Override
            public Object getItem(int position) {
                return cards.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            protected View getCardView(int position, View convertView, ViewGroup parent) {
                TextView card = new TextView(getContext());
                card.setText(cards.get(position));
                // The minimum size keeps the card from measuring as zero by zero.
                card.setMinimumWidth(200);
                card.setMinimumHeight(200);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click goes through the adapter's mOnNextCardListener, the same route
                        // the card's like button uses.
                        mOnNextCardListener.likeToNext();
                    }
                });
                return card;
            }
        });
        final List<Integer> liked = new ArrayList<Integer>();
        stack.setOnCardItemDismissedListener(new CardContainer.OnCardItemDismissedListener() {
            // Both onLike overloads record, so the test passes whichever one the container calls.
            public void onLike(AdapterView<?> parent, View view, int position) {
                liked.add(position);
            }

            public void onLike(AdapterView<?> parent, View view, int position, int type) {
                liked.add(position);
            }

            public void onDislike(AdapterView<?> parent, View view, int position) {
            }

            public void onDislike(AdapterView<?> parent, View view, int position, int type) {
            }
        });
        // Lets posted layout work run, so card 0 is the selected view before the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("卡片0", ((TextView) stack.getSelectedView()).getText().toString());

        stack.getSelectedView().performClick();
        // 500 ms of looper time lets the dismissal finish and the next card move up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Arrays.asList(0), liked);
        assertEquals("卡片1", ((TextView) stack.getSelectedView()).getText().toString());
        // A first visible position of 1 shows that the stack advanced past card 0 instead of
        // rebinding it.
        assertEquals(1, stack.getFirstVisiblePosition());
    }

    /** The icon guide card is skipped for a user with an icon: a like then names the card liked, not the one after. */
    @Test
    public void aLikeAfterASkippedGuideCardNamesTheLikedCard() {
        UserInfo me = new UserInfo();
        me.icon = "head.jpg";
        // The user with an icon must be in place before the container is built and given its
        // adapter.
        User.getInstance().setUserInfo(me);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardContainer stack = new CardContainer(activity);
        activity.setContentView(stack);
        final List<String> cards = Arrays.asList("卡片0", "上传头像", "卡片2", "卡片3", "卡片4", "卡片5");
        stack.setAdapter(new BaseCardAdapter(activity) {
            public int getCount() {
                return cards.size();
            }

            public Object getItem(int position) {
                return cards.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            // Position 1, the icon guide card, gets view type 1, and every other card is type 0.
            public int getItemViewType(int position) {
                return position == 1 ? 1 : 0;
            }

            protected View getCardView(int position, View convertView, ViewGroup parent) {
                TextView card = new TextView(getContext());
                card.setText(cards.get(position));
                card.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mOnNextCardListener.likeToNext();
                    }
                });
                return card;
            }
        });
        final List<Integer> liked = new ArrayList<Integer>();
        stack.setOnCardItemDismissedListener(new CardContainer.OnCardItemDismissedListener() {
            public void onLike(AdapterView<?> parent, View view, int position) {
            }

            // Only the four-argument onLike records here, so the assertion checks the call that
            // carries the card type.
            public void onLike(AdapterView<?> parent, View view, int position, int type) {
                liked.add(position);
            }

            public void onDislike(AdapterView<?> parent, View view, int position) {
            }

            public void onDislike(AdapterView<?> parent, View view, int position, int type) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        stack.getSelectedView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The User singleton is cleared before the assertions run, so a failing assertion cannot
        // leave the icon set for later tests.
        User.getInstance().setUserInfo(null);

        // Card 0 was liked and card 1 was skipped, so the selected card is now 卡片2 while the
        // recorded position stays 0, not 1.
        assertEquals(Arrays.asList(0), liked);
        assertEquals("卡片2", ((TextView) stack.getSelectedView()).getText().toString());
    }
}
