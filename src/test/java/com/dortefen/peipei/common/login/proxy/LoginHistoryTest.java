/*
 * Saves seven accounts through HttpLoginProxy into the common database and reads the history back:
 * five accounts, newest first, and the newest one's password and auto-login flag. IMCommonDaoMgr
 * is initialised before the proxy is built, and its user table is emptied first so rows left by
 * earlier runs cannot change the order or the count.
 */
package com.dortefen.peipei.common.login.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.orm.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login history (common database) keeps the five latest accounts; the launch logs in the latest. */
@RunWith(RobolectricTestRunner.class)
public class LoginHistoryTest {

    @Test
    public void keepsTheFiveLatestAccountsNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        IMCommonDaoMgr.getInstance().init(app);
        IMCommonDaoMgr.getInstance().getmUserInfoDao().deleteAll();
        HttpLoginProxy proxy = new HttpLoginProxy(null, app);
        // Accounts end in 1 to 7 and are saved in that order, so the expected history of five runs
        // from 7 down to 3 and leaves out the two oldest.
        for (int i = 1; i <= 7; i++) {
            UserInfo info = new UserInfo();
            info.setAccount("1380000000" + i);
            info.setPassword("pw" + i);
            info.setIndustryid("4");
            info.setIsautologin(true);
            proxy.saveHistoryUserInfo(info);
        }

        assertArrayEquals(new String[] {"13800000007", "13800000006", "13800000005", "13800000004",
                "13800000003"}, proxy.getAllHistoryUserAccounts());
        UserInfo latest = proxy.getHistoryUserInfo();
        assertEquals("13800000007", latest.getAccount());
        assertEquals("pw7", proxy.getUserPwdByAccount("13800000007"));
        // The flag set on every save must survive on the newest entry.
        assertEquals(Boolean.TRUE, latest.getIsautologin());
    }
}
