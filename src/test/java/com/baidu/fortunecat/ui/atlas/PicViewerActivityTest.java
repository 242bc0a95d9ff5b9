package com.baidu.fortunecat.ui.atlas;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.model.ImageEntity;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.standin.StandInSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picture viewer: opened on the second of two pictures, it pages to that picture and shows "2/2"; swiping back shows "1/2". */
@RunWith(RobolectricTestRunner.class)
public class PicViewerActivityTest {

    @Test
    public void opensOnTheTappedPictureAndCountsPages() throws Exception {
        StandInServer server = com.baidu.fortunecat.ui.home.StandInApp.start();
        try {
            run(server.baseUrl());
        } finally {
            server.stop();
        }
    }

    private void run(String base) {
        Application app = RuntimeEnvironment.getApplication();
        ImageEntity a = new ImageEntity();
        a.setImageUrl(base + "img/card_c1_0.png?w=600&h=800");
        ImageEntity b = new ImageEntity();
        b.setImageUrl(base + "img/card_c1_1.png?w=600&h=800");
        PicViewerControllerKt.openPicViewer(app, Arrays.asList(a, b), 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PicViewerActivity.class.getName(), started.getComponent().getClassName());
        PicViewerActivity viewer = Robolectric.buildActivity(PicViewerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the enter animation

        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.pic_viewpager);
        TextView index = viewer.findViewById(R.id.bottom_des);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", index.getText().toString());

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", index.getText().toString());
    }
}
