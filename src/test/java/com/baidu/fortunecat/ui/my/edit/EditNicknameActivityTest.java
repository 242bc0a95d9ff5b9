/*
 * Types a new nickname into the editor reached from the Me tab's profile editor, saves it, and
 * waits for the editor to close. It then clears the locally kept nickname and reloads the profile,
 * so a matching name can only have come back from the server. The test thread drives the main
 * looper itself in bounded loops while the server answers on other threads.
 */
package com.baidu.fortunecat.ui.my.edit;

import android.os.Looper;
import android.widget.EditText;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.passport.RequestUserInfoKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new nickname goes to the server (gapi/user/update) and the user's profile then carries it. */
@RunWith(RobolectricTestRunner.class)
public class EditNicknameActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void savesTheNewNickname() throws Exception {
        MainActivity main = MeTab.open();
        StandInApp.signIn(main, "13812345678");
        EditNicknameActivity edit = MeTab.tap(MeTab.editProfile(main), R.id.item_nickname, EditNicknameActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("和田玉爱好者");
        edit.getSaveBtn().performClick();
        // At most 100 rounds, each advancing 100 ms of looper time and sleeping 50 ms of real
        // time, so the wait ends after about five real seconds and the assertion below reports the
        // outcome.
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        assertTrue("closes once saved", edit.isFinishing());

        // a fresh profile load brings the name back from the server
        PassportManager.INSTANCE.saveNickName(null);
        // No callback is passed, so the loop below detects the reload by the nickname no longer
        // being empty; that only works because the stored name was cleared just before.
        RequestUserInfoKt.doRequestUserInfo(edit, null);
        for (int i = 0; i < 100 && PassportManager.INSTANCE.getNickName().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("和田玉爱好者", PassportManager.INSTANCE.getNickName());
    }
}
