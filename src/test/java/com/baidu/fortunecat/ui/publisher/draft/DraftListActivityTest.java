package com.baidu.fortunecat.ui.publisher.draft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drafts (issue 14): a post saved as a draft from the post editor is listed by the draft list.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftListActivityTest {

    @Test
    public void savedPostIsListed() throws Exception {
        StandInApp.start();
        StandInApp.signIn(Robolectric.buildActivity(DraftListActivity.class).setup().get(), "13812345678"); // drafts are kept per user
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getAbsolutePath());
        Activity editor = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class)
                        .putStringArrayListExtra("pic_list_to_be_post", pictures)).setup().get();
        ((com.baidu.fortunecat.baseui.ContentEditorView) editor.findViewById(R.id.publisher_post_content))
                .setContent("草稿里的和田玉");
        editor.findViewById(R.id.save_draft_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity drafts = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        assertNotNull(StandInApp.waitForText(drafts.getWindow().getDecorView(), "草稿里的和田玉"));
    }
}
