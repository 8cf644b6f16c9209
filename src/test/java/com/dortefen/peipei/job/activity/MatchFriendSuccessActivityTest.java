/*
 * Builds the match result screen with a matched item in its intent, then checks its title, its
 * text, the friend list of the signed-in user, the match sound and the chat button. A custom
 * SoundPool shadow remembers the pool that loaded a sound, so the test can mark that load complete
 * and then ask whether the sound was played.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.job.model.MatchFriendItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import stubs.server.BackendServer;

/**
 * The pair screen of a match: it shows the matched user, keeps the user as a friend and plays the match sound once
 * loaded; its chat button opens the chat with the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MatchFriendSuccessActivityTest.LoadedSoundPool.class)
public class MatchFriendSuccessActivityTest {

    /** The device's sound pool, with the last one that loaded a sound at hand. */
    @Implements(SoundPool.class)
    public static class LoadedSoundPool extends ShadowSoundPool {
        /**
         * This field is static, so it holds the pool of the latest load in the process; the test
         * reads it after the screen has loaded its sound.
         */
        static SoundPool last;
        @RealObject
        SoundPool pool;

        @Implementation
        protected int load(Context context, int resId, int priority) {
            last = pool;
            // Delegating keeps the usual shadow bookkeeping of loads, which notifyResourceLoaded
            // and wasResourcePlayed in the test depend on.
            return super.load(context, resId, priority);
        }
    }

    @After
    public void tearDown() {
        // Stops the server started inside the test, so a later test starts its own.
        BackendServer.stopRunning();
    }

    @Test
    public void showsThePairAndPlaysItsSound() throws Exception {
        Stage.signIn(BackendServer.start().backend(), 10001L);
        MatchFriendItem pair = new MatchFriendItem();
        pair.setUid("20002");
        pair.setName("小王");
        Intent intent = new Intent().putExtra("type", "friend").putExtra("item_data", pair);
        MatchFriendSuccessActivity screen = Robolectric.buildActivity(MatchFriendSuccessActivity.class, intent).setup().get();

        assertEquals("小王", ((TextView) screen.findViewById(R.id.headbar).findViewById(R.id.head_bar_text_view)).getText().toString());
        assertEquals("你和小王互相喜欢了", ((TextView) screen.findViewById(R.id.text_like)).getText().toString());
        assertTrue(User.getInstance().isFriend(20002L));
        // Marks the load finished; the screen plays the sound only after that, as the next
        // assertion checks.
        shadowOf(LoadedSoundPool.last).notifyResourceLoaded(R.raw.audio_match_success, true);
        assertTrue(shadowOf(LoadedSoundPool.last).wasResourcePlayed(R.raw.audio_match_success));

        screen.findViewById(R.id.chat_button).performClick();
        // The uid, set on the item as the string 20002, arrives in the chat intent as a long under
        // TOUID.
        assertEquals(20002L, shadowOf(screen).getNextStartedActivity().getLongExtra("TOUID", 0));
    }
}
