package com.baidu.fortunecat.share;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.hybrid.FCWebViewActivity;
import com.baidu.fortunecat.hybrid.FCWebViewActivityTest;
import com.baidu.fortunecat.hybrid.JSInvokerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Weibo on the share panel that a web page opens (its fcJsBridge share) hands the title, text and link (with the app's tag) to the Weibo share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareWeiboTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void weiboGetsTheTextAndLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo); // the phone has the Weibo client
        String link = server.baseUrl() + "web/article/c1";
        FCWebViewActivity page = FCWebViewActivityTest.openByLink(link, "文章");
        JSInvokerManager bridge = FCWebViewActivityTest.bridgeOf(page);

        bridge.invoke("share", "{\"params\":{\"title\":\"和田玉手镯\",\"desc\":\"看看这只\",\"shareUrl\":\"" + link
                + "\"},\"callback\":\"onShare\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_weibo).performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the status is made on the app's serial worker
            next = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the Weibo share opens", next);
        assertEquals(ShareWeiboActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("和田玉手镯 看看这只 #" + page.getString(R.string.app_name) + "# " + link,
                next.getStringExtra(ShareWeiboActivityKt.CONTENT));
    }
}
