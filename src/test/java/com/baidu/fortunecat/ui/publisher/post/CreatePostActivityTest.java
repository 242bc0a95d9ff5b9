package com.baidu.fortunecat.ui.publisher.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.baseui.ContentEditorView;
import com.baidu.fortunecat.passport.PassportManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publish a post (issue 14): a picture and a text go from the post editor to the stand-in server
 * (the picture through gapi/auth/bos and the object store, the post through gapi/sarticle/pub),
 * and the post then stands among the signed-in user's publications.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePostActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void publishesTextAndPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class)
                .putStringArrayListExtra("pic_list_to_be_post", pictures);
        Activity editor = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        com.baidu.fortunecat.ui.home.StandInApp.signIn(editor, "13812345678"); // the publisher opens for a signed-in user
        ((ContentEditorView) editor.findViewById(R.id.publisher_post_content)).setContent("翡翠手镯开箱");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
        editor.findViewById(R.id.publisher_post_publish).performClick();

        String uid = PassportManager.INSTANCE.getUid();
        boolean published = false;
        for (int i = 0; i < 100 && !published; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            published = readMyPublications(uid).contains("翡翠手镯开箱");
            Thread.sleep(50);
        }
        assertTrue(published);
    }

    private String readMyPublications(String uid) throws Exception {
        URL url = new URL(server.baseUrl() + "gapi/user/pub?buid=" + uid);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try (java.util.Scanner s = new java.util.Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        } finally {
            conn.disconnect();
        }
    }
}
