package com.baidu.searchbox.live.rank.data;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The shopping room's rank list from the server's answer ("data" of the rank request): entries that are no objects are skipped. */
@RunWith(RobolectricTestRunner.class)
public class LiveShopRankListModelTest {

    @Test
    public void entriesThatAreNoObjectsAreSkipped() throws Exception {
        JSONObject data = new JSONObject("{\"logid\":7,\"rank_status\":1,\"rank_help\":\"https://h/rule\","
                + "\"rank_list\":[{\"rank\":1,\"uid\":\"u1\",\"user_name\":\"a\",\"score\":\"90\",\"live_status\":0,\"has_followed\":1},"
                + "\"not an object\",{\"rank\":2,\"uid\":\"u2\",\"user_name\":\"b\",\"score\":\"80\",\"live_status\":1}],"
                + "\"rank_time_info\":{\"rank_time_tips\":\"ends 20:00\",\"remain_time\":3600},"
                + "\"author_info\":{\"rank\":5,\"uid\":\"me\",\"score\":\"10\",\"gap_score\":\"70\",\"tips\":\"keep going\"}}");

        LiveShopRankListModel model = LiveShopRankListModel.Companion.toModel(data);

        // entries that are no objects are skipped, the server's order stays
        assertEquals(2, model.getRankingList().size());
        assertEquals("u1", model.getRankingList().get(0).getUid());
        assertEquals("u2", model.getRankingList().get(1).getUid());
    }
}
