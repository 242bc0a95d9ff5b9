package com.baidu.fortunecat.hybrid;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;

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

/** The web page screen loads the server's page, and the page's bridge call to sign in opens the sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class FCWebViewActivityTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void thePageAsksToSignIn() throws Exception {
        String url = server.baseUrl() + "web/article/c1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FCWebViewActivity.class)
                .putExtra("key_html_url", url).putExtra("key_page_title", "文章");
        FCWebViewActivity page = Robolectric.buildActivity(FCWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.activity_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        JSInvokerManager bridge = (JSInvokerManager) shadowOf(web).getJavascriptInterface("fcJsBridge");
        bridge.invoke("login", "{\"params\":{},\"callback\":\"onLogin\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        assertNotNull(login.findViewById(R.id.sms_login_view));
        login.dismiss();
    }
}
