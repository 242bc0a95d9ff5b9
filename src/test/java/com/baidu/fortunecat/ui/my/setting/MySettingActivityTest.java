/*
 * Two settings tests, both entered from the Me tab. One places a 3 MB file in the image cache
 * directory before settings opens, expects the cache row to read 3.0M, taps clear cache, and polls
 * until that label is gone before checking the file was deleted. The other turns the personalised
 * recommendation switch off, then builds a new privacy screen to check that the switch reads back
 * as off.
 */
package com.baidu.fortunecat.ui.my.setting;

import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.setting.view.SettingsSwitchButton;
import com.baidu.fortunecat.utils.ImageUtilsKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the cache row shows what the app's caches hold, and "clear cache" empties them; the privacy row's
 * personalised-recommendation switch, turned off, stays off (the feed's requests read it: is_close_individual).
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void clearsTheCache() throws Exception {
        File cached = new File(ImageUtilsKt.getImageCacheDir(), "saved.jpg");
        // setLength sizes the file without writing data: 3 × 1024 × 1024 = 3,145,728 bytes, which
        // the cache row is expected to show as 3.0M. The file is made before settings opens so
        // that it counts toward the size the row shows.
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            f.setLength(3 * 1024 * 1024); // 3 MB of pictures the app saved
        }
        MySettingActivity settings = MeTab.tap(MeTab.open(), R.id.settings, MySettingActivity.class);
        assertNotNull("the size", StandInApp.waitForText(settings.getWindow().getDecorView(), "3.0M"));

        MeTab.tap(settings, R.id.clear_cache);
        // Stops once the 3.0M label has gone, or after 100 rounds; the file's absence is checked
        // only after that.
        for (int i = 0; i < 100 && StandInApp.findText(settings.getWindow().getDecorView(), "3.0M") != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // clearing runs on its own thread
        }
        assertFalse(cached.exists());
        assertNull("the row shows the emptied cache", StandInApp.findText(settings.getWindow().getDecorView(), "3.0M"));
    }

    @Test
    public void personalisedRecommendationTurnedOffStaysOff() {
        MySettingActivity settings = MeTab.tap(MeTab.open(), R.id.settings, MySettingActivity.class);
        PrivacySettingActivity privacy = MeTab.tap(settings, R.id.privacy_setting, PrivacySettingActivity.class);
        SettingsSwitchButton button = privacy.findViewById(R.id.individuation_recommend).findViewById(R.id.switch_btn);
        // Precondition: the switch starts on, so the click turns it off.
        assertTrue(button.isEnable());
        button.performClick();

        // A newly built screen carries none of the first screen's view state, so an off switch
        // here shows the choice was kept beyond that screen.
        PrivacySettingActivity again = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        assertFalse(((SettingsSwitchButton) again.findViewById(R.id.individuation_recommend).findViewById(R.id.switch_btn)).isEnable());
    }
}
