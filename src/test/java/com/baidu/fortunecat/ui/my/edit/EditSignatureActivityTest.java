/*
 * Saves a new signature from the profile editor and waits for the editor to close. It then clears
 * the locally kept signature and reloads the profile, waiting on the reload's callback rather than
 * on the value, and checks the text the server returned. The typed text ends with a space and the
 * comparison trims, so the check holds whether or not either side trims it.
 */
package com.baidu.fortunecat.ui.my.edit;

import android.os.Looper;
import android.widget.EditText;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.passport.RequestUserInfoKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new signature goes to the server as the profile's "brief" and comes back with the next profile load. */
@RunWith(RobolectricTestRunner.class)
public class EditSignatureActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void savesTheNewSignature() throws Exception {
        MainActivity main = MeTab.open();
        StandInApp.signIn(main, "13812345678");
        EditSignatureActivity edit = MeTab.tap(MeTab.editProfile(main), R.id.item_signature, EditSignatureActivity.class);
        ((EditText) edit.findViewById(R.id.et_sign_content)).setText("只收老坑翡翠 ");
        edit.getSaveBtn().performClick();
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        assertTrue("closes once saved", edit.isFinishing());

        PassportManager.INSTANCE.saveSign(null);
        // The reload's callback sets this flag and the loop below waits on it, so the check also
        // runs when a reload brings back nothing.
        AtomicBoolean loaded = new AtomicBoolean();
        // The Kotlin callback must return Unit, hence the explicit Unit.INSTANCE.
        RequestUserInfoKt.doRequestUserInfo(edit, () -> {
            loaded.set(true);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && !loaded.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("只收老坑翡翠", PassportManager.INSTANCE.getSign().trim());
    }
}
