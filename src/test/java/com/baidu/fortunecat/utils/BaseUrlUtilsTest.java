package com.baidu.fortunecat.utils;

import com.baidu.fortunecat.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's debug-URL setting points its API, feed and H5 bases at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlUtilsTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void savedSettingIsReadBackAndReachesTheServer() throws Exception {
        BaseUrlUtils urls = BaseUrlUtils.Companion.getMInstance();
        String base = server.baseUrl().replaceAll("/+$", "");
        assertEquals(base + "/", urls.getUrl());
        assertEquals(base, urls.getFeedUrl());
        assertEquals(base, urls.getH5Url());
        // the app keeps the setting where init reads it back after a restart
        DebugInfo saved = new DebugInfo(com.baidu.fortunecat.data.KvStorge.Companion.getInstance()
                .getString("key_debug_url_info"));
        assertEquals(urls.getUrl(), saved.getUrl());

        Request request = new Request.Builder().url(urls.getUrl() + "gapi/user/coldstart").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("\"errno\""));
        }
    }
}
