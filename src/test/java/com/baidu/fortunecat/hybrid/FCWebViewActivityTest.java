/*
 * Drives the app's web page screen under Robolectric: each test opens it through an invokeh5 link
 * handled by the main page, checks that the WebView loaded the given URL, then calls the page's
 * JavaScript bridge directly, as the page's script would. The effect of each call is read from the
 * latest dialog, the toast, the clipboard, the fragment manager or the queue of started
 * activities. openByLink and bridgeOf are public and static, so other tests can open a web page
 * and reach its bridge the same way. The file-field tests call the chrome client by hand and
 * answer the album launch with receiveResult, so a pick or a cancel reaches the file callback.
 */
package com.baidu.fortunecat.hybrid;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.atlas.PicViewerFragment;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen, opened from the main page by a link, loads the server's page, and the page's bridge calls
 * (fcJsBridge) reach the app: sign-in, mini program, web page, toast, share (copy link, Infoflow) and picture preview; a file
 * field of the page gets a picture picked in the app's album. */
@RunWith(RobolectricTestRunner.class)
public class FCWebViewActivityTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    private final Application app = RuntimeEnvironment.getApplication();
    private FCWebViewActivity page;
    private JSInvokerManager bridge;

    @Before
    public void openThePage() {
        // The URL is built on the rule's server base, and the load check below compares it with
        // the exact string handed in the link.
        String url = server.baseUrl() + "web/article/c1";
        page = openByLink(url, "文章");
        WebView web = page.findViewById(R.id.activity_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Kept in a field, because every test drives the page through this object.
        bridge = bridgeOf(page);
    }

    /** The web page that an "invokeh5" link to the url opens from the main page (as a link from outside the app does). */
    public static FCWebViewActivity openByLink(String url, String title) {
        // The p parameter is a JSON object with url and title, URI-encoded so that its quotes and
        // the title's non-ASCII text survive parsing; url and title are spliced in unescaped, so
        // they must not contain a double quote.
        Uri link = Uri.parse("fortunecat://invokeh5?p=" + Uri.encode("{\"url\":\"" + url + "\",\"title\":\"" + title + "\"}"));
        // The link is the main page's launching intent, as a link from outside the app would
        // arrive; the main page, not this test, decides to start the web screen.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // Advances the main looper by one second, so work the main page posts with a delay of up
        // to a second has run before the started intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = StandInApp.started(FCWebViewActivity.class);
        assertNotNull("the web page opens", opened);
        // The screen is built from the very intent the main page started, so it sees the extras
        // the main page put in.
        return Robolectric.buildActivity(FCWebViewActivity.class, opened).setup().get();
    }

    /** The page's JS bridge (fcJsBridge), which the page's script calls. */
    public static JSInvokerManager bridgeOf(FCWebViewActivity page) {
        // The lookup returns the object the page registered under the name fcJsBridge; the cast
        // requires it to be a JSInvokerManager.
        return (JSInvokerManager) shadowOf((WebView) page.findViewById(R.id.activity_webview)).getJavascriptInterface("fcJsBridge");
    }

    @Test
    public void thePageAsksToSignIn() {
        // invoke takes the action name and a JSON string holding params and a callback name, the
        // shape the page's script sends.
        bridge.invoke("login", "{\"params\":{},\"callback\":\"onLogin\"}");
        // Advances the clock by three seconds, so delayed steps before the dialog shows can run;
        // idle() alone runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        // The dialog counts as the sign-in only if it holds the SMS login view.
        assertNotNull(login.findViewById(R.id.sms_login_view));
        login.dismiss();
    }

    @Test
    public void theMiniProgramGoodsPageOfThePageOpensTheNativeGoodsDetail() {
        // The path is relative to the mini program; the native router turns pages/goods-detail
        // with skuId=s1 into GoodsDetailActivity with the id extra "s1", the same mapping a link
        // gets.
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
        // The bridge's url and title params arrive as the key_html_url and key_page_title extras.
        assertEquals(other, next.getStringExtra("key_html_url"));
        assertEquals("开店", next.getStringExtra("key_page_title"));
    }

    @Test
    public void thePageShowsAToast() {
        bridge.invoke("toast", "{\"params\":{\"message\":\"已复制\"},\"callback\":\"onToast\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePageSharesThroughTheSharePanel() {
        // Only title and shareUrl are given here; desc is left out.
        bridge.invoke("share", "{\"params\":{\"title\":\"和田玉手镯\",\"shareUrl\":\"" + server.baseUrl()
                + "web/article/c1\"},\"callback\":\"onShare\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull("the share panel opens", panel);
        // The copy-link entry puts 【title】 followed by the share URL on the clipboard, e.g.
        // 【和田玉手镯】 plus the base URL and web/article/c1.
        panel.findViewById(R.id.id_menu_copy_url).performClick();
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        assertEquals("【和田玉手镯】" + server.baseUrl() + "web/article/c1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void thePageSharesToInfoflow() {
        String link = server.baseUrl() + "web/article/c1";
        bridge.invoke("share", "{\"params\":{\"title\":\"和田玉手镯\",\"desc\":\"看看这只\",\"shareUrl\":\"" + link
                + "\"},\"callback\":\"onShare\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog here is the share panel the call opened, and its Infoflow entry is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_infoflow).performClick();
        Intent sent = nextStarted();
        assertEquals("com.baidu.hi", sent.getPackage()); // the Infoflow client's share page, for a result
        assertEquals(1, sent.getIntExtra("type", 0)); // a link
        assertEquals("和田玉手镯", sent.getStringExtra("title"));
        assertEquals("看看这只", sent.getStringExtra("desc"));
        assertEquals(link, sent.getStringExtra("linkUrl"));
    }

    @Test
    public void thePageOpensItsPicturesInTheViewer() {
        // position is zero-based: 1 selects b.png, the second of the two images, as the pager
        // check below expects.
        bridge.invoke("preview", "{\"params\":{\"images\":[\"" + server.baseUrl() + "img/a.png\",\"" + server.baseUrl()
                + "img/b.png\"],\"position\":1},\"callback\":\"onPreview\"}");
        shadowOf(Looper.getMainLooper()).idle();
        PicViewerFragment viewer = null;
        // Keeps the last PicViewerFragment in the manager's list, so if several are present the
        // last one is checked.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            viewer = f instanceof PicViewerFragment ? (PicViewerFragment) f : viewer;
        }
        assertNotNull("the viewer opens over the page", viewer);
        ViewPager pictures = viewer.getView().findViewById(R.id.pic_viewpager);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals(1, pictures.getCurrentItem());
    }

    @Test
    public void aFileFieldOfThePageGetsThePicturePickedInTheAlbum() throws Exception {
        WebView web = page.findViewById(R.id.activity_webview);
        // A one-slot holder, since the lambda can only write through an effectively final
        // reference; it stays null until the callback runs.
        Uri[][] given = new Uri[1][];
        // the page's file field tapped: the web engine asks the page's chrome client for a file
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> given[0] = files, null);
        // The file field starts the app's album for a result; the request is taken from the
        // activity's queue so that its intent can be answered below.
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // The default false makes the check fail when the single_select_mode extra is missing.
        assertTrue("one picture", album.intent.getBooleanExtra("single_select_mode", false));
        // A real 8×8 PNG is written to the cache, so the file the expected URI points to exists.
        File picture = new File(app.getCacheDir(), "jade.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // Answers the album launch with the path list under selected_images; the page is expected
        // to turn each path into a file URI and hand the array to the callback.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", picked));
        assertArrayEquals(new Uri[] {Uri.fromFile(picture)}, given[0]);
    }

    @Test
    public void aFileFieldWhosePickIsCancelledInTheAlbumIsToldNoFileWasChosen() {
        WebView web = page.findViewById(R.id.activity_webview);
        boolean[] answered = new boolean[1];
        // Starts as an empty array, not null, so the null check below shows the callback replaced
        // it.
        Uri[][] given = {new Uri[0]};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> {
            answered[0] = true;
            given[0] = files;
        }, null);
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled result with no data intent.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        // answered tells a null answer apart from no answer at all, since the array check alone
        // cannot.
        assertTrue("the web engine gets an answer, so the field opens the album again", answered[0]);
        assertNull("no file", given[0]);
    }

    private Intent nextStarted() {
        Intent next = shadowOf(page).getNextStartedActivity();
        // Same fallback as in the router test: the activity's queue first, then the application's,
        // null when neither has a start.
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }
}
