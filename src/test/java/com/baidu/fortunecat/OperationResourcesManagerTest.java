/*
 * Pushes operation tables into ResourcesDynamicConfigListener as an op_res command, then waits for
 * the image downloads, which run on the download library's threads, by polling looper time and
 * real time. Each table holds one item whose image is served by the test server, and the item's
 * MD5 is computed here from the served bytes, so it is the checksum of the image that is later
 * fetched. The splash test relaunches LaunchActivity until it starts SplashActivity. The popup
 * test waits until the stored popup and floating versions reach 1, then opens MainActivity and
 * taps each view.
 */
package com.baidu.fortunecat;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.core.ioc.config.ResourcesDynamicConfigListener;
import com.baidu.fortunecat.core.ioc.config.ResourcesDynamicConfigModel;
import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.db.table.OperationTable;
import com.baidu.fortunecat.model.ImageEntity;
import com.baidu.fortunecat.model.OperationItemsEntity;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.topic.TopicDetailActivity;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Operation resources that the cloud's "op_res" command pushes are downloaded: a splash shows at the next launch, a home
 * popup and a floating bubble on the main page; a tap on each opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationResourcesManagerTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    /**
     * The scheme used by the splash and popup items; the tests expect it to open
     * GoodsDetailActivity with id s1.
     */
    private static final String GOODS = "fortunecat://invoke?p=" + Uri.encode("{\"type\":8,\"id\":\"s1\"}");

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void providers() {
        // Set up before each test, because the downloads started by a push go through this
        // library.
        Robolectric.setupContentProvider(OkDownloadProvider.class); // as a phone creates the providers that the manifest declares
    }

    @Test
    public void aPushedSplashShowsAtTheNextLaunch() throws Exception {
        // Kept in a variable because the splash extra must later carry this exact URL.
        String url = server.baseUrl() + "img/op_splash.png?w=90&h=160";
        push(new ResourcesDynamicConfigModel(table(url, GOODS), null, null));

        Intent next = null;
        // Up to 100 rounds: each advances looper time, sleeps while the download runs, relaunches
        // the launcher and reads what it started, and stops once that is SplashActivity.
        for (int i = 0; i < 100 && (next == null || !SplashActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the download runs on the library's threads
            Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The splash receives the operation item itself as a serializable extra, so its image URL
        // can be compared with the pushed one.
        OperationItemsEntity shown = (OperationItemsEntity) next.getSerializableExtra(LaunchActivityKt.INTENT_PARAM_SPLASH_RES);
        assertEquals(url, shown.getImage().getImageUrl());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        splash.findViewById(R.id.iv_splash_picture).performClick(); // a tap on the picture: the main page, then the link
        Intent page = shadowOf(app).getNextStartedActivity(); // the latest start first
        assertEquals(GoodsDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("s1", page.getStringExtra("id"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushedPopupAndBubbleShowOnTheMainPageAndOpenTheirLinks() throws Exception {
        String topic = "fortunecat://invoke?p=" + Uri.encode("{\"type\":7,\"id\":\"t1\"}");
        push(new ResourcesDynamicConfigModel(null, table(server.baseUrl() + "img/op_popup.png?w=60&h=80", GOODS),
                table(server.baseUrl() + "img/op_float.png?w=30&h=30", topic)));
        // The loop ends once both stored versions read at least 1, the version the pushed tables
        // carry, or after 100 rounds; -1 is the default while nothing is stored.
        for (int i = 0; i < 100 && (KvStorge.Companion.obtainInstance().getLong("key_res_ver_popup", -1) < 1
                || KvStorge.Companion.obtainInstance().getLong("key_res_ver_floating", -1) < 1); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the downloads run on the library's threads
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main page opened by itself
        }
        View popup = main.findViewById(R.id.image_view);
        assertNotNull("the popup shows", popup);
        assertTrue(popup.isShown());
        popup.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("s1", page.getStringExtra("id"));
        // The tap that opens the link also hides the popup.
        assertTrue("the popup closes", !popup.isShown());

        assertTrue("the bubble shows", main.findViewById(R.id.move_floating_bubbles_view).isShown());
        main.findViewById(R.id.iv_move_floating_bubble_view).performClick();
        page = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), page.getComponent().getClassName());
    }

    /** Hands the operation tables to the app as the update SDK hands in the cloud's "op_res" command. */
    private void push(ResourcesDynamicConfigModel tables) {
        // Version and data are filled in by hand, and executeCommand must return true for the push
        // to count.
        ActionData<ResourcesDynamicConfigModel> pushed = new ActionData<>();
        pushed.version = "1";
        pushed.data = tables;
        assertTrue(new ResourcesDynamicConfigListener().executeCommand(app, "fortunecat", "op_res", pushed));
    }

    /**
     * One item per table, with version 1 and an end time as late as a long allows.
     */
    private static OperationTable table(String imageUrl, String scheme) throws Exception {
        OperationItemsEntity item = new OperationItemsEntity();
        item.setImage(new ImageEntity());
        item.getImage().setImageUrl(imageUrl);
        item.setImgMD5(md5(imageUrl));
        item.setScheme(scheme);
        OperationTable table = new OperationTable();
        table.setVersion(1L);
        table.setEndTime(Long.MAX_VALUE);
        table.setActivitiesList(Collections.singletonList(item));
        return table;
    }

    /**
     * Fetches the image from the test server and formats the digest as 32 lowercase hex digits;
     * %032x restores the leading zeros that BigInteger drops.
     */
    private static String md5(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(in.readAllBytes())));
        }
    }
}
