/*
 * Checks whether a verdict was read aloud by looking in the speech engine's log. said scans
 * entries tagged SpeechSynthesizer for one ending in the given text, and waitForSpeech polls it
 * while running the main looper. The first test opens the detail page from the appraisal tab and
 * keeps its ActivityController to drive pause and resume. It follows the reading through
 * FCIdentifyTtsManager's speaking and paused flags. The second builds the intent for ap2 directly
 * and checks that its verdict never reaches the log.
 */
package com.baidu.fortunecat.ui.identify.detail;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.tts.FCIdentifyTtsManager;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Appraisal detail, as an appraisal of the appraisal tab opens it (gapi/appraisal/detail): the appraiser's verdict on the pictures; the verdict's text is read aloud
 * (the speech engine that the main screen starts), held while the page is away and read on when it is back; not where
 * the result forbids it.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifyDetailActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void readsTheVerdictAloud() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // starts the speech engine a second later
        // Goes on only after the engine has logged its start; waitForSpeech throws if that never
        // happens.
        waitForSpeech("initTts ok");
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).performClick();
        View card = StandInApp.waitForText(main.getWindow().getDecorView(), "帮看看这块玉"); // ap1 in the tab's latest appraisals
        assertNotNull(card);
        // Climbs from the matched text to the first ancestor with a click listener.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent(); // the card's template takes the tap
        }
        // Cleared so the activity read next is this tap's, not one the main screen started by
        // itself.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        card.performClick();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(IdentifyDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept, not just the activity, so the test can pause and resume the
        // page.
        ActivityController<IdentifyDetailActivity> screen = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup();
        assertNotNull(StandInApp.waitForText(screen.get().getWindow().getDecorView(), "鉴定为假"));
        // The logged message ends with the verdict's spoken text, which said matches by suffix.
        waitForSpeech(": 籽料，皮色自然，油性好。估价2000到5000元。");
        assertTrue(FCIdentifyTtsManager.INSTANCE.isTtsSpeaking());

        screen.pause();
        // Ten seconds of main-looper time pass while paused; the reading must not move on during
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("held while the page is away", FCIdentifyTtsManager.INSTANCE.isTtsPause());
        screen.resume();
        // After resuming, ten more seconds of looper time let the reading finish, so neither flag
        // is left set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse("read to the end", FCIdentifyTtsManager.INSTANCE.isTtsSpeaking() || FCIdentifyTtsManager.INSTANCE.isTtsPause());
    }

    @Test
    public void aVerdictThatForbidsReadingIsNotRead() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForSpeech("initTts ok");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyDetailActivity.class).putExtra("id", "ap2").putExtra("type", 5).putExtra("cardVersion", "1");
        IdentifyDetailActivity screen = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "鉴定为假"));
        // Called before the absence check, so the check does not run at the moment the verdict
        // first appears.
        StandInApp.settle();
        assertFalse(said("新仿，釉面火光未退。"));
    }

    /**
     * True when any SpeechSynthesizer entry ends with the text, whatever the engine logs before
     * it; an empty log gives false.
     */
    private static boolean said(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            if (item.msg.endsWith(text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitForSpeech(String text) throws InterruptedException {
        // Up to 100 rounds, each of 100 ms looper time and 50 ms real sleep, about five seconds of
        // wall time, before the AssertionError.
        for (int i = 0; i < 100; i++) {
            if (said(text)) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the engine starts on the app's serial worker, in real time
        }
        throw new AssertionError("the speech engine was not asked: " + text);
    }
}
