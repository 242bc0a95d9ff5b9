package com.baidu.live.chat.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The audio chat queue as the server answers it: the queued and in-chat users, the page anchor,
 * the viewer's own place and the paid offers reach the list page's data.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAudioChatParserTest {

    @Test
    public void serverQueueAnswerGivesUsersLoginUserAndOffers() {
        String answer = "{\"errno\":0,\"data\":{\"has_more\":1,\"count\":\"7\",\"session\":\"s-2\",\"pn\":\"2\","
                + "\"login_user\":{\"user_id\":\"u9\",\"nickname\":\"me\",\"connect_status\":2},"
                + "\"list\":[{\"user_id\":\"u1\",\"nickname\":\"a\",\"connect_status\":3},\"bad\","
                + "{\"user_id\":\"u2\",\"nickname\":\"b\",\"connect_status\":2}],"
                + "\"top\":[{\"user_id\":\"u0\",\"nickname\":\"host\"}],"
                + "\"conf\":{\"ad_url\":\"https://example.com/ad\",\"pay\":[{\"title\":\"t\",\"type\":\"1\",\"fee\":\"100\",\"time\":\"5\"}]}}}";

        LiveAudioChatParser parser = new LiveAudioChatParser();
        parser.parseJson(answer);

        assertTrue(parser.hasMore);
        assertEquals("7", parser.total);
        assertEquals("s-2", parser.sessionInfo);
        assertEquals("2", parser.pn);
        assertEquals(2, parser.list.size());
        assertEquals("u1", parser.list.get(0).uid);
        assertEquals(3, parser.list.get(0).connectStatus);
        assertEquals("u2", parser.list.get(1).uid);
        assertEquals("host", parser.top.get(0).nickname);
        assertEquals("u9", parser.currentUserInfo.uid);
        assertEquals(2, parser.currentUserInfo.connectStatus);
        assertEquals("https://example.com/ad", parser.bannerUrl);
        assertEquals("100", parser.audioChatTypeList.get(0).fee);
        assertEquals("5", parser.audioChatTypeList.get(0).time);
    }
}
