/*
 * Both tests share one flow. They sign in on the main screen, open the post editor with one small
 * PNG from the cache directory, set its text and press save-draft, then open the draft list from
 * the Me tab. The first test finds the draft's row by its text, long-presses it, confirms two
 * dialogs, and opens a new list to see the text gone. The second opens the empty list first,
 * pauses it while the draft is saved, and resumes it to see the row appear. The drafts helper
 * builds a fresh list activity on each call.
 */
package com.baidu.fortunecat.ui.publisher.draft;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.baseui.ContentEditorView;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drafts (issue 14): a post saved as a draft from the post editor is listed in the Me tab's drafts; a long press
 * deletes it (after the prompt): the list opened again no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aSavedPostIsListedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678"); // drafts are kept per user
        File picture = new File(app.getCacheDir(), "draft.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 PNG is written so the editor is handed a path that decodes as a picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getAbsolutePath());
        Activity editor = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(app, CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures)).setup().get();
        ((ContentEditorView) editor.findViewById(R.id.publisher_post_content)).setContent("草稿里的和田玉");
        editor.findViewById(R.id.save_draft_layout).performClick();
        // Runs the main-looper work posted by the save click before the list is opened.
        shadowOf(Looper.getMainLooper()).idle();

        View row = StandInApp.waitForText(drafts(main).getWindow().getDecorView(), "草稿里的和田玉");
        assertNotNull(row);
        // waitForText returns the view showing the text, which may sit inside the row. Climbing to
        // the nearest long-clickable ancestor reaches the view that owns the long press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The two dialogs come in order: first the sheet with its single "删除" choice, then the
        // confirmation prompt.
        assertTrue(StandInApp.pressInDialog("删除")); // the sheet's one choice
        assertTrue(StandInApp.pressInDialog(app.getString(R.string.delete))); // the prompt's
        shadowOf(Looper.getMainLooper()).idle();

        // This is a new activity instance, so the missing text proves the stored draft is gone,
        // not just that the first list dropped its row.
        DraftListActivity again = drafts(main);
        StandInApp.settle(); // the list opened again reads the drafts anew
        assertNull(StandInApp.findText(again.getWindow().getDecorView(), "草稿里的和田玉"));
    }

    @Test
    public void aDraftSavedWhileTheEmptyListIsAwayIsListedOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        MeTab.show(main);
        MeTab.tap(main, R.id.my_draft);
        ActivityController<DraftListActivity> list = Robolectric.buildActivity(DraftListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        StandInApp.settle(); // no drafts yet: the empty page shows
        // Pausing now means the save below happens while the list is away. Only a fresh read on
        // resume can then show the new draft.
        list.pause();

        File picture = new File(app.getCacheDir(), "draft.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getAbsolutePath());
        Activity editor = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(app, CreatePostActivity.class).putStringArrayListExtra("pic_list_to_be_post", pictures)).setup().get();
        ((ContentEditorView) editor.findViewById(R.id.publisher_post_content)).setContent("草稿里的翡翠");
        editor.findViewById(R.id.save_draft_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        list.resume(); // the list reads the drafts anew
        View row = StandInApp.waitForText(list.get().getWindow().getDecorView(), "草稿里的翡翠");
        assertNotNull(row);
        // isShown requires the row and every ancestor to be visible. A row that exists but sits in
        // a hidden container would fail here.
        assertTrue(row.isShown());
    }

    /** The drafts row of the Me tab opens the draft list. */
    private static DraftListActivity drafts(MainActivity main) {
        MeTab.show(main);
        MeTab.tap(main, R.id.my_draft);
        // getNextStartedActivity returns the oldest queued intent. The class check fails if
        // something started before the tap was not consumed.
        Intent list = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(DraftListActivity.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(DraftListActivity.class, list).setup().get();
    }
}
