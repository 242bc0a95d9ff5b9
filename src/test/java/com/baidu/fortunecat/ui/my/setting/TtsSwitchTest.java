/*
 * Drives the settings screen opened from the Me tab. It reads the read-aloud toggle inside the
 * tts_switch row, clicks it, and then checks two things: the shared FCIdentifyTtsManager
 * singleton, and a second settings activity built from scratch. The second check only passes if
 * the off state is kept somewhere beyond the first activity's views.
 */
package com.baidu.fortunecat.ui.my.setting;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.identify.tts.FCIdentifyTtsManager;
import com.baidu.fortunecat.ui.my.setting.view.SettingsSwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings' read-aloud switch: turned off, the appraisal results are no longer read, and the next visit shows it off. */
@RunWith(RobolectricTestRunner.class)
public class TtsSwitchTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void offStopsTheReadingAndStaysOff() {
        MySettingActivity settings = MeTab.tap(MeTab.open(), R.id.settings, MySettingActivity.class);
        // The toggle is looked up inside the tts_switch row, so the switch_btn read is this row's
        // own.
        SettingsSwitchButton button = settings.findViewById(R.id.tts_switch).findViewById(R.id.switch_btn);
        // The toggle must start on. If it started off, the click would turn it on and both later
        // assertions would fail.
        assertTrue(button.isEnable());
        button.performClick();
        assertFalse(FCIdentifyTtsManager.INSTANCE.isTtsActive());

        // This screen is built directly rather than through the Me tab. Its toggle is read from a
        // fresh activity, so it reflects only what was stored.
        MySettingActivity again = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertFalse(((SettingsSwitchButton) again.findViewById(R.id.tts_switch).findViewById(R.id.switch_btn)).isEnable());
    }
}
