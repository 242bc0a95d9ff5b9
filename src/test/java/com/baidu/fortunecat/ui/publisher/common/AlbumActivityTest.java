package com.baidu.fortunecat.ui.publisher.common;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.post.PostCropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a post's pictures in the album the publisher opens: the phone's pictures (its media store) stand
 * newest first; the two tapped go on, in the order tapped, to the post's crop screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tappedPicturesGoOnToTheCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        File older = picture(app, "IMG_1.jpg", 1000L);
        File newer = picture(app, "IMG_2.png", 2000L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // as the "+" tab opens it for a new post (startPublisherPage)
        AlbumUtilsKt.getStartPublisherPage().invoke();
        Intent opened = shadowOf(app).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, opened).setup().get();
        ViewGroup grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the album is read on a worker thread
            grid = (ViewGroup) ((ViewGroup) album.findViewById(R.id.view_pager)).getChildAt(0);
        }
        assertNotNull(grid);
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(1).performClick(); // the older picture first
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        album.findViewById(R.id.btn_next).performClick();

        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(PostCropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList(older.getPath(), newer.getPath())),
                crop.getStringArrayListExtra("pic_list_to_be_croped_for_post"));
    }

    private static File picture(Application app, String name, long modified) throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified * 1000);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}
