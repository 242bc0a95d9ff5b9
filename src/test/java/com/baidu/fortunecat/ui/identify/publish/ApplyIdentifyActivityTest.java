package com.baidu.fortunecat.ui.identify.publish;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.model.IdCateEntity;
import com.baidu.fortunecat.model.IdentifierEntity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity;
import com.baidu.fortunecat.ui.identify.publish.view.PublishPhotoListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Applying for an appraisal with pictures (gapi/auth/bos upload, gapi/appraisal/articlepub): "my appraisals" then lists it. */
@RunWith(RobolectricTestRunner.class)
public class ApplyIdentifyActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void publishesTheApplication() throws Exception {
        JsonObject cate = JsonParser.parseString(get("gapi/appraisal/catelist")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject(); // 和田玉: three pictures asked
        IdentifierEntity appraiser = new IdentifierEntity();
        appraiser.setUserID("u2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyIdentifyActivity.class)
                .putExtra("identify_cate", new IdCateEntity(cate)).putExtra("user_entity", appraiser);
        ApplyIdentifyActivity apply = Robolectric.buildActivity(ApplyIdentifyActivity.class, intent).setup().get();
        StandInApp.signIn(apply, "13812345678");
        PublishPhotoListView pictures = apply.findViewById(R.id.pic_list);
        for (int i = 0; i < 3; i++) {
            pictures.addImageItem(picture("side" + i).getAbsolutePath(), i); // as the album hands them back
        }
        ((EditText) apply.findViewById(R.id.fortune_des_edit)).setText("帮忙看看这块籽料");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard
        apply.findViewById(R.id.apply_authenticate_bt).performClick();
        String know = apply.getString(R.string.publish_success_dialog_know);
        View ok = null;
        for (int i = 0; i < 100 && ok == null; i++) { // the upload and the server answer in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Dialog latest = ShadowDialog.getLatestDialog();
            ok = latest == null ? null : StandInApp.findText(latest.getWindow().getDecorView(), know);
        }
        assertNotNull("the success dialog", ok);
        ok.performClick();

        // "my appraisals" (gapi/user/appraisallist) then lists it
        Intent mine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyIdentifyActivity.class.getName(), mine.getComponent().getClassName());
        MyIdentifyActivity list = Robolectric.buildActivity(MyIdentifyActivity.class, mine).setup().get();
        assertNotNull(StandInApp.waitForText(list.getWindow().getDecorView(), "帮忙看看这块籽料"));
    }

    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private String get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
