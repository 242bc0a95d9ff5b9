package com.baidu.fortunecat.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.fortunecat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Weibo on the share panel hands the title, text and link (with the app's tag) to the Weibo share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareWeiboTest {

    @Test
    public void weiboGetsTheTextAndLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(activity.getPackageManager()).installPackage(weibo); // the phone has the Weibo client
        ShareContentFactory content = new ShareContentFactory.Builder(activity)
                .title("和田玉手镯").content("看看这只").shareUrl("https://www.site.example/p/1").build();

        ShareManager.Companion.get().share(activity, content, true, null, "", "", false);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_weibo).performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the status is made on the app's serial worker
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the Weibo share opens", next);
        assertEquals(ShareWeiboActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("和田玉手镯 看看这只 #" + activity.getString(R.string.app_name) + "# https://www.site.example/p/1",
                next.getStringExtra(ShareWeiboActivityKt.CONTENT));
    }
}
