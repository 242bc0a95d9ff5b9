package com.baidu.fortunecat.ui.my.edit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.edit.imagecrop.ImageCropperActivity;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new portrait: a picture picked in the album (one, no crop there) goes to the portrait cropper; the cropped
 * picture is compressed and set through the sign-in service, and the profile keeps the new portrait's address.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPortraitTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void pickedAndCroppedPictureBecomesThePortrait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        StandInApp.signIn(edit, "13812345678");
        String before = PassportManager.INSTANCE.getPortraitUrl();
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        edit.findViewById(R.id.item_portrait).performClick();
        assertTrue(StandInApp.pressInDialog("从相册选取"));
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra("single_select_mode", false));
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", picked));

        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture.getPath(), crop.getStringExtra("crop_image_uri"));
        // the cropper draws through Fresco, whose native decoder Robolectric lacks: its answer, a cropped file
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropped_image", picture.getPath()));

        for (int i = 0; i < 100 && String.valueOf(before).equals(String.valueOf(PassportManager.INSTANCE.getPortraitUrl())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // compressed on a worker thread, then set through the sign-in service
        }
        String portrait = PassportManager.INSTANCE.getPortraitUrl();
        assertFalse(String.valueOf(before).equals(String.valueOf(portrait)));
        assertTrue(new File(java.net.URI.create(portrait)).length() > 0);
    }
}
