package com.baidu.fortunecat.ui.my.edit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.my.edit.imagecrop.ImageCropperActivity;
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
 * through the sign-in service, and the profile keeps the new portrait's address.
 * The cropper's case runs in native graphics (Fresco decodes into pooled bitmaps); the compression's case does not: the
 * app compresses with BitmapFactory.decodeFile, whose stream close Robolectric's native mode handles only with java.io
 * opened to the JVM, which other tests' file writes do not bear.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPortraitTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCropperLoadsThePickedPictureAndAnswersASquare() throws Exception {
        FrescoOnHost.useJavaBuffers();
        MainActivity main = MeTab.open();
        StandInApp.signIn(main, "13812345678");
        EditInfoActivity edit = MeTab.editProfile(main);
        Intent crop = pickInTheAlbum(edit);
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
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        byte[] cropped = java.nio.file.Files.readAllBytes(new File(shadowOf(cropper).getResultIntent().getStringExtra("cropped_image")).toPath());
        BitmapFactory.decodeByteArray(cropped, 0, cropped.length, size);
        assertTrue(Math.abs(300 - size.outHeight) <= 1); // the frame covers the picture's height (pixels rounded)
        assertEquals(size.outWidth, size.outHeight);
    }

    @Test
    public void theCroppedPictureBecomesThePortrait() throws Exception {
        MainActivity main = MeTab.open();
        StandInApp.signIn(main, "13812345678");
        EditInfoActivity edit = MeTab.editProfile(main);
        String before = PassportManager.INSTANCE.getPortraitUrl();
        Intent crop = pickInTheAlbum(edit);
        // the cropper's answer (its own case above): a cropped file
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropped_image", crop.getStringExtra("crop_image_uri")));
        for (int i = 0; i < 100 && String.valueOf(before).equals(String.valueOf(PassportManager.INSTANCE.getPortraitUrl())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // compressed on a worker thread, then set through the sign-in service
        }
        String portrait = PassportManager.INSTANCE.getPortraitUrl();
        assertFalse(String.valueOf(before).equals(String.valueOf(portrait)));
        assertTrue(new File(java.net.URI.create(portrait)).length() > 0);
    }

    /** The portrait row's "from the album", one picture picked there: the cropper's intent, which the editor starts. */
    private Intent pickInTheAlbum(EditInfoActivity edit) throws Exception {
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before
        }
        MeTab.tap(edit, R.id.item_portrait);
        assertTrue(StandInApp.pressInDialog("从相册选取"));
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra("single_select_mode", false));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", picked));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture.getPath(), crop.getStringExtra("crop_image_uri"));
        return crop;
    }
}
