/*
 * Registers two listeners on the NewNotify singleton, one under "msg", "push_notify" and type "1",
 * and one under "msg" and "tmp_notify" with no type. It sends one event built with the first
 * listener's parts and checks that only the first listener got it, as the same object, with the
 * key "msg_push_notify_1". Both listeners are removed at the end, because getInstance() hands
 * every test the same bus.
 */
package com.dortefen.peipei.common.model.newnotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewNotifyTest {

    @Test
    public void anEventReachesTheListenerRegisteredForItsFlagOnly() {
        final List<NotifyEntity> pushes = new ArrayList<NotifyEntity>();
        final List<NotifyEntity> others = new ArrayList<NotifyEntity>();
        INotify pushListener = new INotify() {
            @Override
            public void notifyCallback(NotifyEntity entity) {
                pushes.add(entity);
            }
        };
        INotify otherListener = new INotify() {
            @Override
            public void notifyCallback(NotifyEntity entity) {
                others.add(entity);
            }
        };
        NewNotify bus = NewNotify.getInstance();
        bus.registerNotify("msg", "push_notify", "1", pushListener);
        bus.registerNotify("msg", "tmp_notify", otherListener);

        // The event's type is set after construction, so the key it reports includes "1".
        NotifyEntity event = new NotifyEntity("msg", "push_notify");
        event.setType("1");
        event.setObject("系统消息");
        bus.sendNotify(event);

        assertEquals(1, pushes.size());
        assertSame(event, pushes.get(0));
        // The key joins the three parts with underscores.
        assertEquals("msg_push_notify_1", pushes.get(0).getKey());
        assertEquals(0, others.size());

        bus.removeNotify("msg", "push_notify", "1", pushListener);
        bus.removeNotify("msg", "tmp_notify", otherListener);
    }
}
