package com.baidu.fortunecat.ui.my.edit;

import android.os.Looper;
import android.widget.EditText;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.passport.RequestUserInfoKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new signature goes to the server as the profile's "brief" and comes back with the next profile load. */
@RunWith(RobolectricTestRunner.class)
public class EditSignatureActivityTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void savesTheNewSignature() throws Exception {
        EditSignatureActivity edit = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
        StandInApp.signIn(edit, "13812345678");
        ((EditText) edit.findViewById(R.id.et_sign_content)).setText("只收老坑翡翠 ");
        edit.getSaveBtn().performClick();
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        assertTrue("closes once saved", edit.isFinishing());

        PassportManager.INSTANCE.saveSign(null);
        AtomicBoolean loaded = new AtomicBoolean();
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
