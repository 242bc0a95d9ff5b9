/*
 * Drives the order evaluation's "add picture" flow end to end under Robolectric. A PNG is written
 * to app storage and registered in the media provider, the user is signed in, the evaluation
 * screen opens the album, the first grid cell is picked, "next" is pressed, and the crop screen's
 * "done" is tapped. Each screen is built from the Intent the one before it started, popped off the
 * application shadow, so the steps only work in this order. The test passes when the evaluation's
 * photo list holds exactly one path, that path differs from the source file and decodes as a
 * bitmap, and the crop screen is finishing.
 */
package com.baidu.fortunecat.ui.publisher.post;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.goods.evaluation.EvaluationPublishPhotoView;
import com.baidu.fortunecat.ui.goods.evaluation.ShopPublishEvaluationActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;
import com.baidu.fortunecat.ui.publisher.common.PhoneMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album's crop screen (CropImageActivity) for a picker that crops but posts nothing, here the order evaluation's
 * "add picture": the picture picked in the album is cropped on "done", and the evaluation holds the cropped copy.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void thePickedPictureComesBackCropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Content resolver calls for the media authority go to PhoneMediaStore from here on, so
        // this must run before picture() inserts its row and before the album queries for
        // pictures.
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        File picture = picture(app);
        // Both storage permissions are granted on the application shadow before any screen that
        // reads pictures is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // u1 evaluates its received order 1002; "add picture" opens the album
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345602", server, "u1");
        // The "order_id" extra names the order being evaluated, here 1002.
        Intent intent = new Intent(app, ShopPublishEvaluationActivity.class).putExtra("order_id", "1002");
        ShopPublishEvaluationActivity evaluation = Robolectric.buildActivity(ShopPublishEvaluationActivity.class, intent).setup().get();
        // One second of main-looper time lets the screen's startup work run before the add-picture
        // view is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        evaluation.findViewById(R.id.ll_evaluation_add_pic).performClick();
        // getNextStartedActivity pops the Intent the click started, and the album is built from it
        // so it receives whatever extras the evaluation set.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, opened).setup().get();
        ViewGroup grid = null;
        // Polls until the view pager's first page has at least one cell: at most 100 rounds of 100
        // ms looper time plus 50 ms real sleep, which is about 10 s of looper time and 5 s of wall
        // time. If the album never fills, the grid stays empty and the click below fails the test.
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() < 1); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the album is read on a worker thread
            grid = (ViewGroup) ((ViewGroup) album.findViewById(R.id.view_pager)).getChildAt(0);
        }
        // The first cell is the picture inserted by picture(), the only row the provider holds.
        grid.getChildAt(0).performClick();
        MeTab.tap(album, R.id.btn_next);

        // the crop screen: "done" hands the cropped copy back to the evaluation
        Intent cropping = shadowOf(app).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropping.getComponent().getClassName());
        // Built from the Intent that "next" started, so the crop screen receives the picked
        // picture.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picture is shown
        MeTab.tap(crop, R.id.edit_complete);
        shadowOf(Looper.getMainLooper()).idle();
        // The result is read from the same evaluation instance built earlier. Its photo list view
        // holds the paths handed back.
        List<String> held = ((EvaluationPublishPhotoView) evaluation.findViewById(R.id.evaluate_photo_list)).getImageList();
        assertEquals(1, held.size());
        // A path different from the source file shows that a new file was written, rather than the
        // original being passed through.
        assertNotEquals(picture.getPath(), held.get(0));
        assertNotNull("a picture", BitmapFactory.decodeFile(held.get(0)));
        assertTrue(crop.isFinishing());
    }

    /**
     * Writes a 200 x 100 ARGB_8888 bitmap as PNG under the external files dir's DCIM/Camera. It
     * then inserts a MediaStore image row with the file's path, MIME type and modified time, and
     * returns the file so the test can compare paths.
     */
    private static File picture(Application app) throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        // The result of mkdirs is ignored. It returns false when the directory already exists, and
        // the write below still works in that case.
        dir.mkdirs();
        File file = new File(dir, "IMG_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, 1000L);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}
