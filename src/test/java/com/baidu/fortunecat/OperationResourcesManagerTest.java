package com.baidu.fortunecat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.core.ioc.config.ResourcesDynamicConfigListener;
import com.baidu.fortunecat.core.ioc.config.ResourcesDynamicConfigModel;
import com.baidu.fortunecat.db.table.OperationTable;
import com.baidu.fortunecat.model.ImageEntity;
import com.baidu.fortunecat.model.OperationItemsEntity;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operation resources: a splash that the cloud's "op_res" command pushes is downloaded, and the next launch shows it. */
@RunWith(RobolectricTestRunner.class)
public class OperationResourcesManagerTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
        FreshApp.agreed();
    }

    @After
    public void stop() {
        server.stop();
        FreshApp.reset();
    }

    @Test
    public void aPushedSplashShowsAtTheNextLaunch() throws Exception {
        Robolectric.setupContentProvider(OkDownloadProvider.class); // as a phone creates the providers that the manifest declares
        String url = server.baseUrl() + "img/op_splash.png?w=90&h=160";
        OperationItemsEntity item = new OperationItemsEntity();
        item.setImage(new ImageEntity());
        item.getImage().setImageUrl(url);
        item.setImgMD5(md5(url));
        OperationTable splash = new OperationTable();
        splash.setVersion(1L);
        splash.setEndTime(Long.MAX_VALUE);
        splash.setActivitiesList(Collections.singletonList(item));
        ActionData<ResourcesDynamicConfigModel> pushed = new ActionData<>(); // as the update SDK hands it in
        pushed.version = "1";
        pushed.data = new ResourcesDynamicConfigModel(splash, null, null);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new ResourcesDynamicConfigListener().executeCommand(app, "fortunecat", "op_res", pushed));

        Intent next = null;
        for (int i = 0; i < 100 && (next == null || !SplashActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the download runs on the library's threads
            Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        OperationItemsEntity shown = (OperationItemsEntity) next.getSerializableExtra(LaunchActivityKt.INTENT_PARAM_SPLASH_RES);
        assertEquals(url, shown.getImage().getImageUrl());
    }

    private static String md5(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(in.readAllBytes())));
        }
    }
}
