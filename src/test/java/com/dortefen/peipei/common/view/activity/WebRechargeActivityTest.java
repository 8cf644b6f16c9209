/*
 * Runs a rose purchase from the web recharge page through the pay SDK, against a BackendServer
 * started for the test. setUp marks the app live and gives the User singleton uid 10001 with a
 * matching PPU before any screen is built. The test calls the page's JavaScript interface by
 * reflection, follows the started intent into RechargeActivity, and drives the amount, payment
 * method and confirm button, waiting for each dialog by one of its button ids. The created order
 * is read back from the server, and cancelling the result dialog must finish the SDK screen and
 * leave -1 as the page's result.
 */
package com.dortefen.peipei.common.view.activity;

import static com.dortefen.peipei.Stage.awaitDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.bean.user.User;
import com.telnetor.sdk.R;
import com.telnetor.sdk.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * Buying roses on the web recharge page: its bb_pay command opens the pay SDK's recharge screen (Pay58), which shows the
 * order's amount; paying with Alipay creates the order at the pay center, and as the payment is never made the order
 * status says unpaid and the page's Pay58 callback gets "not paid".
 */
@RunWith(RobolectricTestRunner.class)
public class WebRechargeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        App.isLive = true;
        // The uid set here is the 10001 that the pay order must carry as its userId below.
        User.getInstance().setUid(10001L);
        User.getInstance().setPPU("PPU=\"UID=10001\"");
    }

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void rechargeThroughPay58EndsUnpaid() throws Exception {
        WebRechargeActivity page = Robolectric.buildActivity(WebRechargeActivity.class).setup().get();
        // The interface is registered under the name app, and its class is not visible to the
        // test, so executeCmd is looked up and invoked by reflection.
        Object js = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("app");
        // The JSON has the shape of a page call: a session id, the bb_pay command and two string
        // arguments.
        js.getClass().getMethod("executeCmd", String.class)
                .invoke(js, "{\"sessionId\":\"s1\",\"cmd\":\"bb_pay\",\"args\":[\"1\",\"6\"]}");
        // Running the queued main-thread work lets the command start the pay activity before its
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(page).getNextStartedActivity();
        RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();

        ((EditText) pay.findViewById(R.id.edt_recharge_money)).setText("30");
        pay.findViewById(R.id.radio_alipay).performClick();
        pay.findViewById(R.id.btn_recharge_immediately).performClick();
        // awaitDialogWith returns the dialog containing the given view id, so the offer dialog is
        // recognised by its continue button.
        Dialog offer = awaitDialogWith(R.id.btn_continue_recharge);
        assertEquals("充值金额：30元", text(offer, R.id.tv_recharge_amount));

        offer.findViewById(R.id.btn_continue_recharge).performClick();
        Dialog result = awaitDialogWith(R.id.btn_simple_cancel);
        assertEquals("支付结果确认中", text(result, R.id.tv_simple_message));
        // Exactly one order is expected here, so the first value in the map is taken.
        Backend.PayOrder order = server.backend().payOrders.values().iterator().next();
        assertEquals("10001", order.userId);
        assertEquals("30", order.orderMoney);
        // Nothing completes the payment, so the order stays unpaid.
        assertEquals("unpaid", order.status);

        result.findViewById(R.id.btn_simple_cancel).performClick();
        assertTrue(pay.isFinishing());
        // getResult exposes the value passed back to the page, and -1 is the not-paid outcome.
        assertEquals("-1", page.getResult());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
