package com.baidu.fortunecat.passport;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.my.setting.MySettingActivity;
import com.baidu.fortunecat.ui.passport.LoginLoadingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in through the login dialog that the Me tab opens, with the code the sign-in service texts, then sign out from the
 * settings that the Me tab opens;
 * a profile that cannot load after the sign-in signs the user out again.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportManagerTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    /** Signs in through the login dialog that the Me tab's "sign in" opens; returns the intent of the page that then loads the profile. */
    private static Intent signInFromTheMeTab(MainActivity main) {
        sleep(600); // past the app's double-tap guard (isFastClick reads the wall clock)
        main.findViewById(R.id.login_or_register).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // no one-key login here: the SMS form opens
        Dialog login = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            login = shown.findViewById(R.id.sms_login_view) != null ? shown : login;
        }
        assertNotNull("the sign-in form opens", login);
        login.findViewById(R.id.login_agreement_check_box).performClick();
        ViewGroup form = login.findViewById(R.id.sms_login_view);
        ((EditText) form.getChildAt(0)).setText("13812345678");
        ViewGroup codeRow = (ViewGroup) form.getChildAt(1);
        codeRow.getChildAt(1).performClick(); // send the code
        ((EditText) codeRow.getChildAt(0)).setText(StandInApp.textedCode());
        form.getChildAt(2).performClick(); // sign in
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PassportManager.INSTANCE.isLogin());
        // the profile loads behind a blocking page
        Intent loading = StandInApp.started(LoginLoadingActivity.class);
        assertNotNull("the profile loads behind its page", loading);
        return loading;
    }

    @Test
    public void signInWithTheTextedCodeThenSignOut() {
        MainActivity main = MeTab.open();
        // the profile gives the app its user id
        Robolectric.buildActivity(LoginLoadingActivity.class, signInFromTheMeTab(main)).setup();
        for (int i = 0; i < 50 && TextUtils.isEmpty(PassportManager.INSTANCE.getUid()); i++) {
            sleep(100); // the profile request runs on the network threads
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(TextUtils.isEmpty(PassportManager.INSTANCE.getUid()));
        MySettingActivity settings = MeTab.tap(main, R.id.settings, MySettingActivity.class);
        TextView logout = settings.findViewById(R.id.logout_tv);
        assertEquals(View.VISIBLE, logout.getVisibility());
        sleep(600); // past the double-tap guard
        logout.performClick();
        StandInApp.pressInDialog(settings.getString(R.string.quit));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PassportManager.INSTANCE.isLogin());
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void aProfileThatCannotLoadSignsOutAgain() {
        Intent loading = signInFromTheMeTab(MeTab.open());
        server.stop(); // the network is gone while the profile loads
        LoginLoadingActivity page = Robolectric.buildActivity(LoginLoadingActivity.class, loading).setup().get();
        for (int i = 0; i < 100 && PassportManager.INSTANCE.isLogin(); i++) {
            sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PassportManager.INSTANCE.isLogin());
        assertTrue("the loading page closes", page.isFinishing());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
