package com.baidu.fortunecat.ui.home.kol;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's dialog of recommended authors (gapi/hudong/kol): "follow all" follows them on the server (gapi/hudong/batchfollow). */
@RunWith(RobolectricTestRunner.class)
public class KOLRecommendFollowDialogTest {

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
    public void followAllFollowsTheRecommendedAuthors() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345679");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            Dialog latest = ShadowDialog.getLatestDialog();
            dialog = latest instanceof KOLRecommendFollowDialog && latest.isShowing() ? latest : null;
        }
        assertNotNull("the recommended authors", dialog);
        assertNotNull(StandInApp.waitForText(dialog.getWindow().getDecorView(), "瓷器李师傅"));

        dialog.findViewById(R.id.btn_one_key_follow).performClick();
        String follows = "";
        for (int i = 0; i < 100 && !(follows.contains("玉石老王") && follows.contains("钱币收藏家")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "gapi/user/follow").openConnection();
            conn.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
            try (InputStream in = conn.getInputStream()) {
                follows = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(follows, follows.contains("玉石老王") && follows.contains("文玩阿珍") && follows.contains("瓷器李师傅") && follows.contains("钱币收藏家"));
    }
}
