/*
 * Tests RoseActivity against a stubbed backend in which the logged-in user owns one rose and a
 * second user is the recipient. In the chat test, the owned rose is given, and the intent sent
 * back to ChatActivity makes it start RoseAnimationActivity. In the buying test, the rose screen
 * starts a WeChat pay request, and WeChat's answer is passed through WXPayEntryActivity and back
 * into the rose screen with newIntent. The backend's order state then decides whether anything is
 * sent. The third test switches backend.rosesOpen off before the screen loads. The helpers all
 * idle until a list row or a started intent appears.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.rose.RoseAnimationActivity;
import com.dortefen.peipei.job.model.MatchUserItem;
import com.dortefen.peipei.job.model.RoseUserParcel;
import com.dortefen.peipei.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * Sending a rose (RoseActivity) from a chat and from a match detail: an owned rose is sent and the chat shows it; buying
 * one is billing, which stays unpaid, so nothing is sent; the rose feature closed.
 */
@RunWith(RobolectricTestRunner.class)
public class RoseActivityTest {

    private Backend backend;
    private long her;
    /**
     * The single rose the user owns; its to field stays 0 until it is given, which both sending
     * tests check.
     */
    private Backend.Rose owned;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        long me = backend.addAccount("13800138000", "peipei123").userId;
        her = backend.addAccount("13800138001", "peipei123").userId;
        backend.addProfile(her).name = "林晓雨";
        owned = backend.giveRose(me, "1", "0");
        Stage.login("13800138000", "peipei123");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void fromTheChatAnOwnedRoseIsSentAndTheChatShowsIt() throws Exception {
        Activity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("TOUID", her).putExtra("NICKNAME", "林晓雨")).setup().get();
        chat.findViewById(R.id.common_chat_select_send_rose).performClick();
        // Built from the intent that the chat's send-rose button started, so it carries the chat's
        // recipient.
        final Activity rose = Robolectric.buildActivity(RoseActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();

        // The label includes the number of owned roses, so with the one rose from setUp it reads
        // 赠送(剩余1); owning another rose would change it and break the lookup.
        click(rose, "赠送(剩余1)");
        Stage.awaitFinished(rose);
        // Giving the rose sets its recipient to her uid in the backend.
        assertEquals(her, owned.to);
        Intent back = shadowOf(rose).getNextStartedActivity();
        // The rose screen answers by starting ChatActivity again, with KEY_ACTION set to
        // ACTION_SEND_ROSE.
        assertEquals(ChatActivity.ACTION_SEND_ROSE, back.getIntExtra(ChatActivity.KEY_ACTION, 0));

        Activity sent = Robolectric.buildActivity(ChatActivity.class, back).setup().get();
        // One second of main-looper time is allowed for the rebuilt chat to start the animation
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RoseAnimationActivity.class.getName(), shadowOf(sent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromAMatchDetailBuyingEndsUnpaidAndSendsNothing() throws Exception {
        MatchUserItem user = new MatchUserItem();
        user.setUid(String.valueOf(her));
        user.setName("林晓雨");
        // The icon URL comes from Backend.pictureUrl on a path; no picture is stored for it.
        user.setIconArray(Collections.singletonList(Backend.pictureUrl("/p1/big/pp1.jpg")));
        Activity detail = Robolectric.buildActivity(MatchFriendDetailActivity.class, new Intent()
                .putExtra("image_width", 300).putExtra("image_y", 100).putExtra("item_data", user)).setup().get();
        detail.findViewById(R.id.rose_btn).performClick();
        // The controller is kept, not only the activity, so WeChat's answer can later be delivered
        // with newIntent.
        ActivityController<RoseActivity> rose = Robolectric.buildActivity(RoseActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();

        // WeChat (its stand-in) answers through the app's pay callback: not paid; the order is closed
        click(rose.get(), "购买并赠送");
        // newIntent hands the callback's intent to the already running rose screen through
        // onNewIntent.
        rose.newIntent(payCallback(weChat()));
        // With only one order so far, the first value in the backend's map is the order just
        // created.
        final Backend.PayOrder first = backend.payOrders.values().iterator().next();
        assertEquals("2", first.productId);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // After WeChat reported the payment as not made, the backend order is expected to
                // move to closed.
                return "closed".equals(first.status);
            }
        }, 10000));

        // had WeChat said paid, the order's query still says unpaid: nothing is sent
        click(rose.get(), "购买并赠送");
        // This call only waits for the second pay request; its intent is dropped, and the
        // hand-made answer below replaces it.
        weChat();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle answer = new Bundle();
        // PayResp.toBundle writes the response into the bundle, which becomes the extras of the
        // intent to WXPayEntryActivity, as a real WeChat callback would be.
        paid.toBundle(answer);
        rose.newIntent(payCallback(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(answer)));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog alert = ShadowDialog.getLatestDialog();
                // An alert offering 刷新 is the sign that the app checked the order and still found
                // it unpaid.
                return alert.isShowing() && Stage.shows(alert.getWindow().getDecorView(), "刷新");
            }
        }, 10000));
        // toArray into a two-slot array takes index 1 as the second order, which relies on the map
        // iterating in creation order.
        assertEquals("unpaid", backend.payOrders.values().toArray(new Backend.PayOrder[2])[1].status);
        assertEquals(0, owned.to);
        // The rose was not given, and the owner still holds exactly the one rose from setUp.
        assertEquals(1, backend.rosesOwnedBy(owned.owner).size());
    }

    @Test
    public void closedFeatureShowsItsNotice() throws Exception {
        // Closed before the screen is built, so its first load already sees the feature off.
        backend.rosesOpen = false;
        RoseUserParcel user = new RoseUserParcel();
        user.setUid(String.valueOf(her));
        user.setName("林晓雨");
        // The screen is opened directly with a RoseUserParcel under user_bundle, without a chat or
        // a detail screen.
        final Activity rose = Robolectric.buildActivity(RoseActivity.class, new Intent().putExtra("user_bundle", user))
                .setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rose.findViewById(R.id.product_list).getVisibility() == View.GONE;
            }
        }, 10000));
        assertEquals(View.VISIBLE, rose.findViewById(R.id.closed_view).getVisibility());
    }

    /** Idles until a row of the product list has the button, and clicks it. */
    private static void click(Activity rose, final String button) throws Exception {
        final android.widget.ListView list = (android.widget.ListView) rose.findViewById(R.id.product_list);
        // A one-element array lets the anonymous Callable hand the found row back, since captured
        // locals must be final.
        final View[] row = new View[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll builds fresh row views through getView with no view to reuse, and
                // stops at the first row whose view shows the button's text.
                for (int i = 0; row[0] == null && i < list.getAdapter().getCount(); i++) {
                    View view = list.getAdapter().getView(i, null, list);
                    row[0] = Stage.shows(view, button) ? view : null;
                }
                return row[0] != null;
            }
        }, 10000));
        Stage.clickText(row[0], button);
    }

    /** Idles until WeChat (its stand-in) answers the payment: it opens the app's pay callback; returns that intent. */
    private static Intent weChat() throws Exception {
        final Intent[] answer = new Intent[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each call takes the next intent started from the application; the wait ends on
                // the first one found.
                answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return answer[0] != null;
            }
        }, 10000));
        // WeChat's answer must be aimed at the app's WXPayEntryActivity.
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        return answer[0];
    }

    /** WeChat's answer opens the app's pay callback, which hands it to the rose screen; returns that intent. */
    private static Intent payCallback(Intent weChat) {
        Activity callback = Robolectric.buildActivity(WXPayEntryActivity.class, weChat).setup().get();
        // Building the callback with WeChat's intent makes it start the intent meant for the rose
        // screen, which callers pass to newIntent.
        return shadowOf(callback).getNextStartedActivity();
    }
}
