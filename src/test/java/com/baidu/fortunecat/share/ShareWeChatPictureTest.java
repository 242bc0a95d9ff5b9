package com.baidu.fortunecat.share;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture that a web page shares (its fcJsBridge shareImage), sent to a WeChat friend from the share panel: the image
 * pipeline fetches the picture and the WeChat SDK hands its bytes to the WeChat client. (The SDK's classes carry no
 * stack maps, which a phone's runtime does not need and the JVM's verifier does: loaded through Robolectric's
 * instrumenting class loader, they get them.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class ShareWeChatPictureTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void weChatGetsTheSharedPicture() throws Exception {
        FrescoOnHost.useJavaBuffers();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat); // the phone has the WeChat client
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which the share checks
        String link = server.baseUrl() + "web/article/c1";
        FCWebViewActivity page = FCWebViewActivityTest.openByLink(link, "文章");
        JSInvokerManager bridge = FCWebViewActivityTest.bridgeOf(page);

        bridge.invoke("shareImage", "{\"params\":{\"title\":\"和田玉手镯\",\"desc\":\"看看这只\",\"img\":\"" + server.baseUrl()
                + "img/bangle.png?w=200&h=120\",\"shareUrl\":\"" + link + "\"},\"callback\":\"onShare\"}");
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() != null // once the storage permission is checked
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_share_wechat_session) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_wechat_session).performClick();
        Intent[] sent = new Intent[1];
        StandInApp.waitFor(() -> { // fetched by the image pipeline's threads
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                sent[0] = next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName()) ? next : sent[0];
            }
            return sent[0] != null;
        });
        byte[] picture = sent[0].getByteArrayExtra("_wximageobject_imageData");
        assertNotNull(picture);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, size);
        assertEquals(200, size.outWidth);
        assertEquals(120, size.outHeight);
    }
}
