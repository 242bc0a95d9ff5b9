package com.baidu.searchbox.live.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The parameters of the enter-room request, as the room's request middleware builds them from Params. */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomParamsTest {

    @Test
    public void enterRoomRequestCarriesRoomSourceAndExtras() {
        Params params = new Params("4156525748", "feed", null);
        params.addExtParams("device_static_score", "-1");

        Map<String, String> map = params.toMap();

        assertEquals("4156525748", map.get("room_id"));
        assertEquals("feed", map.get("live_source"));
        assertEquals("-1", map.get("device_static_score"));
        assertFalse(map.containsKey("query_content"));
        assertEquals("a question", new Params("1", "search", "a question").toMap().get("query_content"));
    }
}
