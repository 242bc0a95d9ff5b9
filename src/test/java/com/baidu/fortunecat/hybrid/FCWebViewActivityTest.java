package com.baidu.fortunecat.hybrid;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;

import org.junit.Before;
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

/** The web page screen loads the server's page, and the page's bridge calls (fcJsBridge) reach the app. */
@RunWith(RobolectricTestRunner.class)
public class FCWebViewActivityTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    private final Application app = RuntimeEnvironment.getApplication();
    private FCWebViewActivity page;
    private JSInvokerManager bridge;

    @Before
    public void openThePage() {
        String url = server.baseUrl() + "web/article/c1";
        Intent intent = new Intent(app, FCWebViewActivity.class)
                .putExtra("key_html_url", url).putExtra("key_page_title", "文章");
        page = Robolectric.buildActivity(FCWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.activity_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        bridge = (JSInvokerManager) shadowOf(web).getJavascriptInterface("fcJsBridge");
    }

    @Test
    public void thePageAsksToSignIn() {
        bridge.invoke("login", "{\"params\":{},\"callback\":\"onLogin\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        assertNotNull(login.findViewById(R.id.sms_login_view));
        login.dismiss();
    }

    @Test
    public void theMiniProgramGoodsPageOfThePageOpensTheNativeGoodsDetail() {
        bridge.invoke("launchSwan", "{\"params\":{\"path\":\"pages/goods-detail/index?skuId=s1\"},\"callback\":\"onSwan\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        assertNotNull("a screen opens", next);
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("id"));
    }

    @Test
    public void thePageOpensAnotherWebPage() {
        String other = server.baseUrl() + "web/na/shop_invite";
        bridge.invoke("webview", "{\"params\":{\"url\":\"" + other + "\",\"title\":\"开店\"},\"callback\":\"onWeb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        assertNotNull("a web page opens", next);
        assertEquals(FCWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("key_html_url"));
        assertEquals("开店", next.getStringExtra("key_page_title"));
    }

    private Intent nextStarted() {
        Intent next = shadowOf(page).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }
}
