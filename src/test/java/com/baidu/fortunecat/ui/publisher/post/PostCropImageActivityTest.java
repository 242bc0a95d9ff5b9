package com.baidu.fortunecat.ui.publisher.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.yimei.publisher.EditCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cropping the post's pictures: "done" writes each cropped picture to a new file and hands their paths on (EditCompleteEvent). */
@RunWith(RobolectricTestRunner.class)
public class PostCropImageActivityTest {

    private final List<EditCompleteEvent> done = new ArrayList<>();
    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Subscribe
    public void onDone(EditCompleteEvent event) {
        done.add(event);
    }

    @Test
    public void doneHandsOnTheCroppedPictures() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCropImageActivity.class)
                .putStringArrayListExtra("pic_list_to_be_croped_for_post", pictures);
        PostCropImageActivity crop = Robolectric.buildActivity(PostCropImageActivity.class, intent).setup().get();
        EventBus.getDefault().register(this);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
            crop.findViewById(R.id.edit_complete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, done.size());
        String cropped = done.get(0).getPicList().get(0);
        assertNotEquals(picture.getAbsolutePath(), cropped);
        assertTrue(new File(cropped).exists());
        assertTrue("a picture", BitmapFactory.decodeFile(cropped) != null);
        assertTrue(crop.isFinishing());
    }
}
