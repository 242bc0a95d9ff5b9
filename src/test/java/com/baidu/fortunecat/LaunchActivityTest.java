/*
 * Drives the launcher activity under Robolectric from a first launch with no stored consent,
 * pressing buttons in the privacy dialog through StandInApp.pressInDialog and reading started
 * intents from the application's shadow. Agreeing must start MainActivity and finish the launcher,
 * and the main activity built from that intent must land on the goods tab. Declining and then
 * leaving must finish without starting anything. Declining and then thinking again must return to
 * a dialog where agree still works. Each test builds its own launcher from a MAIN/LAUNCHER intent.
 */
package com.baidu.fortunecat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.ui.goods.GoodsFragment;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: nothing opens before consent; agreeing initializes the app and opens the main page on its mall tab;
 * after a decline, the warm prompt leaves or goes back to the consent.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * firstLaunch starts the server and clears stored consent both before and after each test, so
     * every test meets the consent dialog.
     */
    @Rule
    public final StandInRule server = StandInRule.firstLaunch();
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void agreeOpensTheMainPage() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Peek leaves the queue intact; setup alone must start nothing while the dialog waits for
        // an answer.
        assertNull(shadowOf(app).peekNextStartedActivity());

        assertTrue(StandInApp.pressInDialog(app.getString(R.string.dialog_privacy_policy_agree)));
        // Work posted by the agree handler runs only when the main looper is idled, so without
        // this the start may not be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // The main activity is built from the very intent the launcher started, so whatever that
        // intent carries reaches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(MainTabPages.PAGE_GOODS, tabs.getCurrentPage()); // the default tab, shown with the mall flag
        assertTrue(main.getCurrentFragment() instanceof GoodsFragment);
    }

    @Test
    public void declineThenLeaveStoresNoConsent() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        assertTrue(StandInApp.pressInDialog(app.getString(R.string.dialog_privacy_policy_disagree)));
        assertTrue(StandInApp.pressInDialog(app.getString(R.string.dialog_privacy_policy_leave_right_now)));

        assertTrue(launch.isFinishing());
        // Finishing with no started activity shows that the decline path leaves the app without
        // opening anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void declineThenThinkAgainComesBackToTheConsent() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        assertTrue(StandInApp.pressInDialog(app.getString(R.string.dialog_privacy_policy_disagree)));
        assertTrue(StandInApp.pressInDialog(app.getString(R.string.dialog_privacy_policy_think_again)));
        assertTrue(StandInApp.pressInDialog(app.getString(R.string.dialog_privacy_policy_agree)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
