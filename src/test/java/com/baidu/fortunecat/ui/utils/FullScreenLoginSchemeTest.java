/*
 * Opens a sign-in link through the main page and signs in on the web sign-in page it starts. The
 * test fills that page's SMS form found by position, sends the code, enters the code the server
 * texted and taps sign in. It then checks that the passport is signed in, that the page closes,
 * and that the loading page's profile request fills in the uid.
 */
package com.baidu.fortunecat.ui.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.passport.LoginLoadingActivity;
import com.baidu.sapi2.WebLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sign-in link (type 20) opens the web sign-in page; the code the sign-in service texts signs the user in there,
 * and the app then loads the profile behind its loading page.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenLoginSchemeTest {

    private static final Uri LINK = Uri.parse("fortunecat://invoke?p=%7B%22type%22%3A20%7D");

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void theTextedCodeSignsInOnTheWebPage() {
        // The link reaches MainActivity as the data of an ACTION_VIEW intent.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, LINK)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent pageIntent = StandInApp.started(WebLoginActivity.class);
        assertNotNull("the web sign-in page opens", pageIntent);

        WebLoginActivity page = Robolectric.buildActivity(WebLoginActivity.class, pageIntent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The form is reached by position: the content root's first child, then that child's
        // second child. A change in that page's layout breaks these casts and indexes.
        ViewGroup form = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1); // the SMS form under the title
        ((EditText) form.getChildAt(0)).setText("13812345678");
        ViewGroup codeRow = (ViewGroup) form.getChildAt(1);
        codeRow.getChildAt(1).performClick(); // send the code
        ((EditText) codeRow.getChildAt(0)).setText(StandInApp.textedCode());
        form.getChildAt(2).performClick(); // sign in
        // Lets the sign-in callbacks run before the passport state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PassportManager.INSTANCE.isLogin());
        assertTrue("the page closes", page.isFinishing());
        Intent loading = StandInApp.started(LoginLoadingActivity.class);
        assertNotNull("the profile loads behind the loading page", loading);
        // Building the loading page starts its profile request, and the uid is set only once that
        // request returns.
        Robolectric.buildActivity(LoginLoadingActivity.class, loading).setup();
        StandInApp.waitFor(() -> !TextUtils.isEmpty(PassportManager.INSTANCE.getUid()));
    }
}
