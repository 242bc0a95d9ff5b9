package com.baidu.fortunecat.ui.detail.imagetext;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Below an article and its comments: more posts to read (gapi/article/rec). */
@RunWith(RobolectricTestRunner.class)
public class ArticleRecommendTest {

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
    public void recommendsOtherPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", 1).putExtra("cardVersion", "1");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "新手如何分辨和田玉籽料"));
        RecyclerView list = detail.findViewById(R.id.recommend_rv);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= 3; i++) { // the article and comment headers, the footer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        list.scrollToPosition(2);
        View other = StandInApp.waitForText(list, "今天收到的小叶紫檀手串");
        assertNotNull("a recommended post", other);
    }
}
