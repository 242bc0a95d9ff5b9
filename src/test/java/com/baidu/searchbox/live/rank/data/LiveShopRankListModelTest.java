package com.baidu.searchbox.live.rank.data;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The shopping room's rank list: the server's answer ("data" of the rank request) as the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class LiveShopRankListModelTest {

    @Test
    public void serverAnswerBecomesTheRankListAndTheAnchorsRow() throws Exception {
        JSONObject data = new JSONObject("{\"logid\":7,\"rank_status\":1,\"rank_help\":\"https://h/rule\","
                + "\"rank_list\":[{\"rank\":1,\"uid\":\"u1\",\"user_name\":\"a\",\"score\":\"90\",\"live_status\":0,\"has_followed\":1},"
                + "\"not an object\",{\"rank\":2,\"uid\":\"u2\",\"user_name\":\"b\",\"score\":\"80\",\"live_status\":1}],"
                + "\"rank_time_info\":{\"rank_time_tips\":\"ends 20:00\",\"remain_time\":3600},"
                + "\"author_info\":{\"rank\":5,\"uid\":\"me\",\"score\":\"10\",\"gap_score\":\"70\",\"tips\":\"keep going\"}}");

        LiveShopRankListModel model = LiveShopRankListModel.Companion.toModel(data);

        // entries that are no objects are skipped, the server's order stays
        assertEquals(2, model.getRankingList().size());
        LiveShopRankItemInfo first = model.getRankingList().get(0);
        assertEquals("u1", first.getUid());
        assertEquals(1, first.getHas_followed());
        assertEquals(1, model.getRankingList().get(1).getRoom_status());
        assertEquals(LiveShopRankItemInfo.ADAPTER_ITEM_TYPE_DATA, first.getItemType());
        assertEquals("ends 20:00", model.getRank_time_tips());
        assertEquals(3600, model.getRemain_time());
        assertEquals("https://h/rule", model.getRank_help());
        // the author's own row
        assertEquals(5, model.getRank());
        assertEquals("70", model.getGap_score());
        assertEquals("keep going", model.getAuthorTips());
    }
}
