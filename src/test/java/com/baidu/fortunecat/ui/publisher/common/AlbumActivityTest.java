package com.baidu.fortunecat.ui.publisher.common;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity;
import com.baidu.fortunecat.ui.publisher.post.PostCropImageActivity;
import com.baidu.fortunecat.ui.publisher.post.views.PhotoGridView;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a post's pictures in the album that the "+" tab opens (for a signed-in user with no drafts): the phone's
 * pictures (its media store) stand newest first; the two tapped go on, in the order tapped, to the post's crop screen,
 * whose "done" writes each cropped picture to a new file, and the album hands those to the post editor. Pictures added
 * from the editor's grid come back cropped after the ones it held. In single-select mode (the portrait's album) a second tap replaces the first, and the pick comes back uncropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void tappedPicturesAreCroppedForThePostEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        File older = picture(app, "IMG_1.jpg", 1000L);
        File newer = picture(app, "IMG_2.png", 2000L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the "+" tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_PUBLISHER).performClick();
        Intent opened = next(app); // the drafts are read on a worker thread first
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AlbumActivity> albumPage = Robolectric.buildActivity(AlbumActivity.class, opened).setup();
        AlbumActivity album = albumPage.get();
        ViewGroup grid = grid(album, 2);
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(1).performClick(); // the older picture first
        grid.getChildAt(0).performClick();
        pastTheDoubleTapGuard();
        album.findViewById(R.id.btn_next).performClick();

        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(PostCropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList(older.getPath(), newer.getPath())),
                crop.getStringArrayListExtra("pic_list_to_be_croped_for_post"));

        // "done" on the crop screen: the post editor gets the cropped copies, in the same order
        PostCropImageActivity cropping = Robolectric.buildActivity(PostCropImageActivity.class, crop).setup().get();
        pastTheDoubleTapGuard();
        cropping.findViewById(R.id.edit_complete).performClick();
        Intent post = next(app);
        assertEquals(CreatePostActivity.class.getName(), post.getComponent().getClassName());
        List<String> cropped = post.getStringArrayListExtra("pic_list_to_be_post");
        assertEquals(2, cropped.size());
        assertNotEquals(older.getPath(), cropped.get(0));
        assertNotNull("a picture", BitmapFactory.decodeFile(cropped.get(0)));
        assertNotNull("a picture", BitmapFactory.decodeFile(cropped.get(1)));
        assertTrue(cropping.isFinishing());
        assertTrue(album.isFinishing());
        albumPage.destroy(); // as the system ends it: the album's picks go with it
    }

    @Test
    public void picturesAddedInThePostEditorAreCroppedAndAppended() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        File phone = picture(app, "IMG_1.jpg", 1000L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File first = new File(app.getCacheDir(), "first.png");
        try (FileOutputStream out = new FileOutputStream(first)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class, new Intent(app, CreatePostActivity.class)
                .putStringArrayListExtra("pic_list_to_be_post", new ArrayList<>(Arrays.asList(first.getPath())))).setup().get();
        PhotoGridView photos = editor.findViewById(R.id.photo_list);
        shadowOf(Looper.getMainLooper()).idle();

        // the grid's add button (after the picture) opens the album for a result
        pastTheDoubleTapGuard();
        ((RecyclerView) photos.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), opened.intent.getComponent().getClassName());
        ActivityController<AlbumActivity> albumPage = Robolectric.buildActivity(AlbumActivity.class, opened.intent).setup();
        AlbumActivity album = albumPage.get();
        grid(album, 1).getChildAt(0).performClick();
        pastTheDoubleTapGuard();
        album.findViewById(R.id.btn_next).performClick();

        // cropped, the picture comes back to the editor, after the one it held
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(PostCropImageActivity.class.getName(), crop.getComponent().getClassName());
        PostCropImageActivity cropping = Robolectric.buildActivity(PostCropImageActivity.class, crop).setup().get();
        pastTheDoubleTapGuard();
        cropping.findViewById(R.id.edit_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(album.isFinishing());
        shadowOf(editor).receiveResult(opened.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        List<String> held = photos.getImageList();
        assertEquals(2, held.size());
        assertEquals(first.getPath(), held.get(0));
        assertNotEquals(phone.getPath(), held.get(1));
        assertNotNull("a picture", BitmapFactory.decodeFile(held.get(1)));
        albumPage.destroy();
    }

    @Test
    public void singleSelectReturnsTheLastTappedPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        picture(app, "IMG_1.jpg", 1000L);
        File newer = picture(app, "IMG_2.png", 2000L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // as the profile editor opens it for a portrait (EditInfoActivity.openAlbumActivity)
        Intent intent = new Intent(app, AlbumActivity.class).putExtra("max_select_count", 1).putExtra("need_crop", false)
                .putExtra("default_page", "page_album").putExtra("album_type", 0).putExtra("callback_when_take_pic", true)
                .putExtra("single_select_mode", true);
        ActivityController<AlbumActivity> albumPage = Robolectric.buildActivity(AlbumActivity.class, intent).setup();
        AlbumActivity album = albumPage.get();
        ViewGroup grid = grid(album, 2);
        grid.getChildAt(1).performClick();
        grid.getChildAt(0).performClick(); // replaces the first pick
        pastTheDoubleTapGuard();
        album.findViewById(R.id.btn_next).performClick();

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(newer.getPath())),
                shadowOf(album).getResultIntent().getStringArrayListExtra("selected_images"));
        albumPage.destroy();
    }

    /** The album page's grid once it shows this many pictures (the album is read on a worker thread). */
    private static ViewGroup grid(AlbumActivity album, int count) throws InterruptedException {
        ViewGroup grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            grid = (ViewGroup) ((ViewGroup) album.findViewById(R.id.view_pager)).getChildAt(0);
        }
        assertNotNull(grid);
        return grid;
    }

    /** The next screen that the app starts, waiting while its worker threads run. */
    private static Intent next(Application app) {
        Intent[] started = new Intent[1];
        StandInApp.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The app's double-tap guard (isFastClick) lets a tap through 500 ms after the last one. */
    private static void pastTheDoubleTapGuard() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
    }

    private static File picture(Application app, String name, long modified) throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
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
