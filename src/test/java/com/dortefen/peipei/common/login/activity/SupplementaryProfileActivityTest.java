package com.dortefen.peipei.common.login.activity;

import static com.dortefen.peipei.common.login.activity.ThirdPartyLoginTest.assertOnTheMainScreenFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.login.proxy.ThirdLoginProxy;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The supplementary profile of a new QQ identity, opened with the extras that ThirdLoginProxy puts: it registers the
 * identity, and logs it in with the chosen role, or binds it to an existing account through BindNativeAccountActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplementaryProfileActivityTest {

    private Backend backend;
    private SupplementaryProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // The launch runs first so the app's start work is done before the profile screen opens.
        Stage.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplementaryProfileActivity.class);
        intent.putExtra("user_name", "小李");
        intent.putExtra("open_id", "qq-openid-1");
        intent.putExtra("access_token", "token-1");
        intent.putExtra("flat_type", ThirdLoginProxy.TYPE_QQ);
        intent.putExtra("binded", false);
        // The binded extra set to false marks the identity as new, and the expiry comes from
        // ThirdLoginUtils for the QQ platform value, the same way the proxy computes it.
        intent.putExtra("expirein", ThirdLoginUtils.getExpiretimeByFlat(ThirdLoginProxy.TYPE_QQ_VALUE));
        profile = Robolectric.buildActivity(SupplementaryProfileActivity.class, intent).setup().get();
        // the identity is registered as the screen opens
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.accounts.containsKey("小李") && User.getInstance().getUid() > 0;
            }
        }, 10000));
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void theRegisteredIdentityLogsInWithTheChosenRole() throws Exception {
        profile.findViewById(R.id.role_layout).performClick();
        Stage.clickText(profile.getWindow().getDecorView(), "招聘");
        Thread.sleep(1600); // the screen takes no second click within 1.5 seconds
        profile.findViewById(R.id.login_complete_button).performClick();

        assertOnTheMainScreenFrom(profile);
        // The binding key joins a platform number and the open id, and after registration it must
        // point to the nickname account.
        assertEquals("小李", backend.thirdPartyBindings.get("1:qq-openid-1"));
        assertEquals(backend.accounts.get("小李").userId, User.getInstance().getUid());
        // Choosing 招聘 must leave industry id 4 on the logged-in user.
        assertEquals(4, User.getInstance().getIndustryID());
    }

    @Test
    public void theIdentityIsBoundToAnExistingAccount() throws Exception {
        Backend.Account account = backend.addAccount("13800138000", "secret");
        profile.findViewById(R.id.bind_existed_account).performClick();
        // The bind tap starts BindNativeAccountActivity asynchronously, so the test waits until a
        // started activity is queued before taking it.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(profile).peekNextStartedActivity() != null;
            }
        }, 10000));
        BindNativeAccountActivity bind = Robolectric.buildActivity(BindNativeAccountActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        ((TextView) bind.findViewById(R.id.username)).setText("13800138000");
        ((TextView) bind.findViewById(R.id.password)).setText("secret");
        // The role has to be picked on the bind screen as well before login_complete_button is
        // tapped.
        bind.findViewById(R.id.select_role).performClick();
        Stage.clickText(bind.getWindow().getDecorView(), "招聘");
        bind.findViewById(R.id.login_complete_button).performClick();

        assertOnTheMainScreenFrom(bind);
        // After binding, the same key must point to the existing account instead of a new one.
        assertEquals("13800138000", backend.thirdPartyBindings.get("1:qq-openid-1"));
        assertEquals(account.userId, User.getInstance().getUid());
    }
}
