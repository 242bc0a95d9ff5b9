package com.baidu.fortunecat.share;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.hybrid.FCWebViewActivity;
import com.baidu.fortunecat.hybrid.FCWebViewActivityTest;
import com.baidu.fortunecat.hybrid.JSInvokerManager;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weibo on the share panel of a web page (its fcJsBridge share) hands the title, text and link (with the app's tag) to the
 * Weibo share screen; a picture that the page shares (shareImage) reaches the Weibo client with that text once the client
 * has signed the user in for the share.
 */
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weiboGetsTheSharedPicture() {
        FrescoOnHost.useJavaBuffers();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo); // the phone has the Weibo client
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which the share checks
        String link = server.baseUrl() + "web/article/c1";
        FCWebViewActivity page = FCWebViewActivityTest.openByLink(link, "文章");
        FCWebViewActivityTest.bridgeOf(page).invoke("shareImage", "{\"params\":{\"title\":\"和田玉手镯\",\"desc\":\"看看这只\",\"img\":\""
                + server.baseUrl() + "img/bangle.png?w=200&h=120\",\"shareUrl\":\"" + link + "\"},\"callback\":\"onShare\"}");
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() != null // once the storage permission is checked
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_share_weibo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_weibo).performClick();
        Intent[] screen = new Intent[1];
        StandInApp.waitFor(() -> (screen[0] = shadowOf(page).getNextStartedActivity()) != null); // made on the app's serial worker
        ShareWeiboActivity share = Robolectric.buildActivity(ShareWeiboActivity.class, screen[0]).setup().get();
        // not signed in to Weibo yet: the client is asked; it answers with the user's token
        ShadowActivity.IntentForResult signIn = shadowOf(share).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", signIn.intent.getPackage());
        shadowOf(share).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "5001")
                .putExtra("access_token", "token-5001").putExtra("expires_in", 3600L));
        Intent[] sent = new Intent[1];
        StandInApp.waitFor(() -> { // the picture is fetched by the image pipeline's threads
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                sent[0] = Intent.ACTION_SEND.equals(next.getAction()) && "com.sina.weibo".equals(next.getPackage()) ? next : sent[0];
            }
            return sent[0] != null;
        });
        assertEquals("和田玉手镯 看看这只 #" + page.getString(R.string.app_name) + "# " + link, sent[0].getStringExtra(Intent.EXTRA_TEXT));
        byte[] picture = sent[0].getByteArrayExtra("imageData");
        assertNotNull(picture);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, size);
        assertEquals(200, size.outWidth);
        assertEquals(120, size.outHeight);
    }
}
