package com.baidu.ugc.feature.music;

import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publish.util.PublishUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** The capture's music page lists the music menus and the songs that the capture API serves. */
@RunWith(RobolectricTestRunner.class)
public class MusicMenuActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheMenusAndSongs() {
        PublishUtils.initCaptureFragment(1); // as the publisher's video page sets the capture up
        // as the record screen's music button opens it (MusicMenuActivity.launchActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicMenuActivity.class)
                .putExtra(MusicMenuActivity.SOURCE_TYPE_KEY, 1).putExtra("pretab", "video_record");
        View page = Robolectric.buildActivity(MusicMenuActivity.class, intent).setup().get().getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(page, "青花瓷韵"));
        assertNotNull(StandInApp.findExactText(page, "国风"));
    }
}
