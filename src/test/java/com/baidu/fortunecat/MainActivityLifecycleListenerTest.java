package com.baidu.fortunecat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.ui.passport.LoginGuideActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the main page opens, a signed-out user is guided to sign in, once a day. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLifecycleListenerTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Before
    public void start() throws Exception {
        KvStorge.Companion.obtainInstance().setBoolean(KvStorge.KEY_IS_SHOWED_LOGIN_GUIDE, false); // never guided yet
    }

    @Test
    public void aSignedOutUserIsGuidedToSignInOncePerDay() {
        Intent guide = openMainAndFindGuide();
        assertTrue("the sign-in guide opens", guide != null);
        Robolectric.buildActivity(LoginGuideActivity.class, guide).setup(); // the guide notes when it was shown

        assertFalse("not again the same day", openMainAndFindGuide() != null);
    }

    private static Intent openMainAndFindGuide() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent guide = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && LoginGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                guide = next;
            }
        }
        return guide;
    }
}
