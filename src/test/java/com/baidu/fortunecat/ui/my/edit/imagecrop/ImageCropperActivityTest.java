package com.baidu.fortunecat.ui.my.edit.imagecrop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portrait cropper (as the profile editor opens it with the picked picture): "confirm" answers a square crop of it, as high as the picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropperActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void confirmAnswersASquareCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class,
                new Intent(app, ImageCropperActivity.class).putExtra("crop_image_uri", picture.getPath())).setup().get();
        // the picture as the image pipeline hands it on a phone (Fresco decodes into a pooled bitmap, BitmapFactory's
        // inBitmap, which Robolectric's BitmapFactory does not fill: its decoder fails here)
        ((ImageView) cropper.findViewById(R.id.crop_view)).setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // laid out, past the double-tap guard

        cropper.findViewById(R.id.crop_confirm).performClick();
        for (int i = 0; i < 50 && !cropper.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // cropped and written on a worker thread
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        String cropped = shadowOf(cropper).getResultIntent().getStringExtra("cropped_image");
        assertNotNull(cropped);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        assertTrue(Math.abs(300 - size.outHeight) <= 1); // the frame covers the picture's height (pixels rounded)
        assertEquals(size.outWidth, size.outHeight);
    }
}
