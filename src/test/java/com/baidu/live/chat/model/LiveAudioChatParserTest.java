package com.baidu.live.chat.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The audio chat queue as the server answers it (no room test reaches it): the queued users, without entries that are
 * no objects, and the viewer's own place.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAudioChatParserTest {

    @Test
    public void serverQueueAnswerSkipsWhatIsNoUser() {
        String answer = "{\"errno\":0,\"data\":{\"has_more\":1,\"count\":\"7\",\"session\":\"s-2\",\"pn\":\"2\","
                + "\"login_user\":{\"user_id\":\"u9\",\"nickname\":\"me\",\"connect_status\":2},"
                + "\"list\":[{\"user_id\":\"u1\",\"nickname\":\"a\",\"connect_status\":3},\"bad\","
                + "{\"user_id\":\"u2\",\"nickname\":\"b\",\"connect_status\":2}],"
                + "\"top\":[{\"user_id\":\"u0\",\"nickname\":\"host\"}],"
                + "\"conf\":{\"ad_url\":\"https://example.com/ad\",\"pay\":[{\"title\":\"t\",\"type\":\"1\",\"fee\":\"100\",\"time\":\"5\"}]}}}";

        LiveAudioChatParser parser = new LiveAudioChatParser();
        parser.parseJson(answer);

        assertTrue(parser.hasMore); // sent as 1
        // entries that are no objects are skipped, the server's order stays
        assertEquals(2, parser.list.size());
        assertEquals("u1", parser.list.get(0).uid);
        assertEquals("u2", parser.list.get(1).uid);
        assertEquals("the viewer's own place", 2, parser.currentUserInfo.connectStatus);
    }
}
