/*
 * Drives the path back online after the network drops. After Stage starts the servers and logs in,
 * the test marks Robolectric's active network disconnected, broadcasts CONNECTIVITY_ACTION and
 * drops the IM server's connections, then waits until the user is offline. A Peer sends a message
 * while the app is offline. Marking the network connected and broadcasting again must bring the
 * user back online with that message stored exactly once in the message table. tearDown closes the
 * peer and stops Stage.
 */
package com.dortefen.peipei.common.login.proxy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortefen.peipei.Peer;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.orm.MessageDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The IM connection after the network drops: when the network comes back the app logs in again and gets what came meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class SocketMonitorServiceTest {

    /**
     * Kept as a field so tearDown can close it.
     */
    private Peer friend;

    @After
    public void tearDown() throws Exception {
        friend.close();
        Stage.stop();
    }

    @Test
    public void theAppLogsInAgainWhenTheNetworkComesBackAndGetsWhatWasSentMeanwhile() throws Exception {
        Backend backend = Stage.start().backend();
        long me = backend.addAccount("13800138000", "secret").userId;
        Stage.login("13800138000", "secret");
        Application app = RuntimeEnvironment.getApplication();
        // The same NetworkInfo object is changed through its shadow for both transitions.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // The state is set before the broadcast so the receivers read disconnected.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Closes the sockets from the server side as well, so the client loses its connection.
        Stage.im().dropConnections();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !User.getInstance().isOnline();
            }
        }, 10000));
        friend = new Peer(backend, "13800138001");
        // Sent while the app is offline, so it can only arrive through what the app fetches after
        // logging in again.
        friend.say(me, "你还在线吗");

        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A count of exactly 1 means the message was stored once and not duplicated.
                return User.getInstance().isOnline() && IMUserDaoMgr.getInstance().getmMessageDao().queryBuilder()
                        .where(MessageDao.Properties.Text.eq("你还在线吗")).count() == 1;
            }
        }, 10000));
    }
}
