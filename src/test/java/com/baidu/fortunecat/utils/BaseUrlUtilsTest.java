package com.baidu.fortunecat.utils;

import com.baidu.fortunecat.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The app's debug-URL setting points its API, feed and H5 bases at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlUtilsTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void savedSettingPointsTheBasesAtTheServer() throws Exception {
        BaseUrlUtils urls = BaseUrlUtils.Companion.getMInstance();
        String base = server.baseUrl().replaceAll("/+$", "");
        assertEquals(base + "/", urls.getUrl());
        assertEquals(base, urls.getFeedUrl());
        assertEquals(base, urls.getH5Url());
        // the app keeps the setting where init reads it back after a restart
        DebugInfo saved = new DebugInfo(com.baidu.fortunecat.data.KvStorge.Companion.getInstance()
                .getString("key_debug_url_info"));
        assertEquals(urls.getUrl(), saved.getUrl());
    }
}
