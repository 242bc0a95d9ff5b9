/*
 * Shared setup signs in, binds the server to appraiser u2, opens the main page and waits for the
 * mission dialog. It then empties the record of started activities. Each test clicks one of the
 * dialog's two controls. One test checks that the appraiser page opens for u2 with the Mine tab's
 * red-dot flag unset. The other checks that the flag is stored and the dot shows.
 */
package com.baidu.fortunecat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.publish.IdentifyMissionDialog;
import com.baidu.fortunecat.ui.identify.profile.IdentifierCenterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in appraiser with appraisals waiting (the stand-in's u2, gapi/user/info) gets the mission dialog when the main
 * page opens: "go" opens the appraiser's page, closing it marks the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppraiserMissionTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    private MainActivity main;
    private Dialog mission;

    @Before
    public void openTheMainPageAsAnAppraiser() throws Exception {
        // Sign-in needs an activity, and the main page must open only after the binding so that
        // its user info names an appraiser.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345683");
        server.get("standin/bind?buid=u2"); // the signed-in app is the stored appraiser u2
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the latest dialog is the mission dialog, for at most 100 rounds.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof IdentifyMissionDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        mission = ShadowDialog.getLatestDialog();
        // Failing here fails both tests before they click anything.
        assertTrue("the mission dialog shows", mission instanceof IdentifyMissionDialog && mission.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        // Draining the started activities leaves only the ones a test's click starts for its own
        // assertions.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main page opened by itself
        }
    }

    @Test
    public void goOpensTheAppraisersPage() {
        mission.findViewById(R.id.ll_go).performClick();
        // Runs the click's posted work, such as the dismissal and the navigation, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(mission.isShowing());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a page opens", page);
        assertEquals(IdentifierCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("u2", page.getStringExtra("id"));
        // Reading with a default of false passes whether the flag was never written or was written
        // false.
        assertFalse(KvStorge.Companion.obtainInstance().getBoolean("key_main_tab_mine_red_dot", false));
    }

    @Test
    public void closingItMarksTheMineTab() {
        mission.findViewById(R.id.iv_close).performClick();
        // Lets the close click's posted work run before the stored flag and the dot are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(mission.isShowing());
        assertTrue(KvStorge.Companion.obtainInstance().getBoolean("key_main_tab_mine_red_dot", false));
        // The count view's parent is the Mine tab's container, whose second child is the dot.
        ViewGroup mineTab = (ViewGroup) main.findViewById(R.id.main_tab_tv_mine_count).getParent();
        View dot = mineTab.getChildAt(1); // beside the tab's label
        assertEquals("the Mine tab's red dot", View.VISIBLE, dot.getVisibility());
    }
}
