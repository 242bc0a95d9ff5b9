/*
 * Drives the appraisal tab's apply button under both settings of the "sp_key_show_live" config
 * value, after apply() has signed in, opened the main screen's appraisal tab and tapped the
 * button. Each test then polls the main looper in 100 ms steps, with a 50 ms real sleep each
 * round, until the expected dialog is the latest one shown. From there it taps through, and next()
 * picks the started appraisal screen out of the activity's start list. Robolectric only records
 * those starts, so the tests build the next screen themselves from the captured intent and check
 * what it loads.
 */
package com.baidu.fortunecat.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.configs.GlobalConfigManager;
import com.baidu.fortunecat.ui.identify.identifierList.IdentifierListActivity;
import com.baidu.fortunecat.ui.identify.publish.ApplyIdentifyActivity;
import com.baidu.fortunecat.ui.identify.publish.ChooseFortuneTypeDialog;
import com.baidu.fortunecat.ui.identify.publish.ChooseIdentifierDialog;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The appraisal tab's apply button: with live appraisal switched on (cloud config) it offers the appraisers
 * live now (gapi/appraisal/livecnt), whose button opens the appraiser list (gapi/appraiser/list), beside the picture
 * application; switched off it goes straight to the picture application (a category first), where that category's
 * appraiser is preselected and offered in the chooser (gapi/appraisal/userlist).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectIdentifyDialogTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void withLiveAppraisalTheLiveAppraisersAreOffered() throws Exception {
        // Written before apply() taps the button, so the switch is already on when the tap is
        // handled.
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "true"));
        MainActivity main = apply();
        Dialog choose = null;
        // At most 100 rounds, which is about 10 s of looper time; choose stays null while the
        // latest dialog is any other type, and the assertion below then reports it.
        for (int i = 0; i < 100 && choose == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            choose = ShadowDialog.getLatestDialog() instanceof SelectIdentifyDialog ? ShadowDialog.getLatestDialog() : null;
        }
        assertNotNull("the choice", choose);
        assertTrue(choose.isShowing());
        // The assertion message is the shown text itself, so a failure prints what the dialog
        // said; contains("1") is loose and also passes for texts such as "10".
        String online = ((TextView) choose.findViewById(R.id.tv_identifier_num)).getText().toString();
        assertTrue(online, online.contains("1"));
        choose.findViewById(R.id.btn_live).performClick();
        Intent list = next(main);
        assertEquals(IdentifierListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen is built from the captured intent, since a recorded start does not run
        // the activity.
        IdentifierListActivity appraisers = Robolectric.buildActivity(IdentifierListActivity.class, list).setup().get();
        assertNotNull("the appraisers (gapi/appraiser/list)", StandInApp.waitForText(appraisers.getWindow().getDecorView(), "瓷器李师傅"));
    }

    @Test
    public void withoutLiveAppraisalTheApplicationOpens() throws Exception {
        // The opposite setting, written before apply() for the same reason as in the first test.
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_live", "false"));
        MainActivity main = apply();
        Dialog cates = null;
        for (int i = 0; i < 100 && cates == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            cates = ShadowDialog.getLatestDialog() instanceof ChooseFortuneTypeDialog ? ShadowDialog.getLatestDialog() : null;
        }
        assertNotNull("the categories to choose from (gapi/appraisal/catelist)", cates);
        // The category's label is found first; the loop below climbs its parents up to the first
        // one with a click listener, which is the row that takes the tap.
        View cate = StandInApp.waitForText(cates.getWindow().getDecorView(), "瓷器");
        assertNotNull(cate);
        while (!cate.hasOnClickListeners()) {
            cate = (View) cate.getParent();
        }
        cate.performClick();
        Intent form = next(main);
        assertEquals(ApplyIdentifyActivity.class.getName(), form.getComponent().getClassName());

        // the category's appraisers (gapi/appraisal/userlist): the first one preselected and offered in the chooser
        ApplyIdentifyActivity apply = Robolectric.buildActivity(ApplyIdentifyActivity.class, form).setup().get();
        // The search is limited to this container, so the name must appear in the preselected slot
        // and not elsewhere on the form.
        View chosen = apply.findViewById(R.id.ll_identifier_info);
        assertNotNull("preselected", StandInApp.waitForText(chosen, "瓷器李师傅"));
        chosen.performClick();
        // Tapping the slot should open the chooser; if the latest dialog is of another type, null
        // goes to assertNotNull and the test fails with its message.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull("offered in the chooser", chooser instanceof ChooseIdentifierDialog
                ? StandInApp.waitForText(chooser.getWindow().getDecorView(), "瓷器李师傅") : null);
    }

    /**
     * Signs in from a throwaway plain activity first, because signIn needs an Activity to load the
     * profile from; the main screen built afterwards starts signed in.
     */
    private static MainActivity apply() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345681");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).performClick();
        // One second of looper time lets the tab finish loading before anything is checked or
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The empty body drains this activity's start list, so next() later sees only starts
        // caused by the apply tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before the tap (permission pages)
        }
        View button = main.findViewById(R.id.identify_apply_button);
        button.performClick();
        return main;
    }

    /**
     * Consumes starts in order and returns the first whose class lies in the identify package,
     * dropping the others; e.g. for [a page outside that package, ApplyIdentifyActivity] it
     * returns the second. It throws once the list is empty.
     */
    private static Intent next(Activity from) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            String name = next.getComponent().getClassName();
            if (name.startsWith("com.baidu.fortunecat.ui.identify")) {
                return next;
            }
        }
        throw new AssertionError("nothing of the appraisal opened");
    }
}
