/*
 * Drives the post editor and its photo preview under Robolectric. Each case writes small PNG files
 * into the app's cache and starts CreatePostActivity with their paths in "pic_list_to_be_post". It
 * then taps a tile of the editor's grid and builds the preview from the intent that tap recorded.
 * The main looper is idled after each start or tap, so posted layout and adapter work lands before
 * any view or count is read.
 */
package com.baidu.yimei.publisher.preview;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity;
import com.baidu.fortunecat.ui.publisher.post.views.PhotoGridView;
import com.baidu.searchbox.publisher.base.SelectUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo preview as the post editor opens it (a tap on a chosen picture: PreviewUtils.startPreview): a picture
 * taken out in the preview's list of chosen pictures leaves its pages, and "next" hands the kept ones back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aPictureTakenOutInThePreviewLeavesThePost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Real files are written, not just paths, so the editor and preview can load each picture
        // from disk.
        ArrayList<String> pictures = new ArrayList<>();
        for (String name : new String[] {"first.png", "second.png"}) {
            File picture = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // An 8×8 bitmap at quality 100 is enough for a valid PNG; try-with-resources
                // closes the stream before the path is handed on.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(picture.getAbsolutePath());
        }
        Intent intent = new Intent(app, CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures);
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        PhotoGridView grid = editor.findViewById(R.id.photo_list);
        // Lets the grid's RecyclerView lay out its tiles, since getChildAt(0) reads only children
        // already attached.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) grid.findViewById(R.id.recycler_view)).getChildAt(0).performClick();

        // Robolectric records the started intent instead of launching it, so the preview is built
        // by hand from that intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), opened.getComponent().getClassName());
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = preview.findViewById(R.id.ugc_viewpager);
        // One page per chosen picture: two files give two pages.
        assertEquals(2, pages.getAdapter().getCount());

        // the first picture's delete button in the preview's list of chosen pictures
        RecyclerView chosen = preview.findViewById(R.id.bottom_bar).findViewById(R.id.recyclerview);
        // Child 0 is first.png, so second.png is the one expected to survive.
        chosen.getChildAt(0).findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling applies the removal; the pager drops from two pages to one.
        assertEquals(1, pages.getAdapter().getCount());

        preview.findViewById(R.id.btn_next).performClick();
        assertTrue(preview.isFinishing());
        // The grid belongs to the still-open editor, so this checks that the kept list reached the
        // same editor instance.
        assertEquals(Collections.singletonList(pictures.get(1)), grid.getImageList());
    }

    @Test
    public void thePreviewOpensOnTheTappedPictureAfterAnEarlierOneLeftThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> pictures = new ArrayList<>();
        // Three pictures, so that one can vanish and the count still shows which were kept.
        for (String name : new String[] {"first.png", "second.png", "third.png"}) {
            File picture = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(picture.getAbsolutePath());
        }
        Intent intent = new Intent(app, CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures);
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        PhotoGridView grid = editor.findViewById(R.id.photo_list);
        shadowOf(Looper.getMainLooper()).idle();
        // the first picture is deleted from the phone while the editor is open
        assertTrue(new File(pictures.get(0)).delete());
        ((RecyclerView) grid.findViewById(R.id.recycler_view)).getChildAt(1).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = preview.findViewById(R.id.ugc_viewpager);
        // Three paths minus the missing file give two pages.
        assertEquals(2, pages.getAdapter().getCount());
        // Passes only if the current page indexes SelectUtil's selected list at second.png, not at
        // whatever now sits at the tapped tile's index 1.
        assertEquals(pictures.get(1), SelectUtil.getSeletedImages().get(pages.getCurrentItem()).path);
    }
}
