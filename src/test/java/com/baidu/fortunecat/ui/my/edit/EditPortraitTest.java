package com.baidu.fortunecat.ui.my.edit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.edit.imagecrop.ImageCropperActivity;
import com.baidu.fortunecat.ui.my.setting.view.MySettingItemView;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new portrait: a picture picked in the album (one, no crop there) goes to the portrait cropper, which loads it
 * through Fresco; "confirm" answers a square crop, as high as the picture; the cropped picture is compressed and set
 * through the sign-in service; the profile keeps the new portrait's address and the editor shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPortraitTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void pickedAndCroppedPictureBecomesThePortrait() throws Exception {
        FrescoOnHost.useJavaBuffers();
        Application app = RuntimeEnvironment.getApplication();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        StandInApp.signIn(edit, "13812345678");
        String before = PassportManager.INSTANCE.getPortraitUrl();
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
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
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", picked));

        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, crop).setup().get();
        ImageView cropView = cropper.findViewById(R.id.crop_view);
        for (int i = 0; i < 100 && cropView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // decoded by the image pipeline's threads
        }
        assertNotNull(cropView.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // laid out, past the cropper's double-tap guard
        cropper.findViewById(R.id.crop_confirm).performClick();
        for (int i = 0; i < 50 && !cropper.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // cropped and written on a worker thread
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent answer = shadowOf(cropper).getResultIntent();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(answer.getStringExtra("cropped_image"), size);
        assertTrue(Math.abs(300 - size.outHeight) <= 1); // the frame covers the picture's height (pixels rounded)
        assertEquals(size.outWidth, size.outHeight);

        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, answer);
        for (int i = 0; i < 100 && String.valueOf(before).equals(String.valueOf(PassportManager.INSTANCE.getPortraitUrl())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // compressed on a worker thread, then set through the sign-in service
        }
        String portrait = PassportManager.INSTANCE.getPortraitUrl();
        assertFalse(String.valueOf(before).equals(String.valueOf(portrait)));
        assertTrue(new File(java.net.URI.create(portrait)).length() > 0);
        // the editor shows it: its portrait view draws the new picture
        View shown = ((MySettingItemView) edit.findViewById(R.id.item_portrait)).getRightImageView();
        StandInApp.waitFor(() -> {
            Bitmap drawn = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
            shown.draw(new Canvas(drawn));
            int centre = drawn.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            return Color.alpha(centre) == 255 && Color.red(centre) > 240 && Color.green(centre) < 30 && Color.blue(centre) < 30;
        });
    }
}
