package com.baidu.searchbox.live.rank.data;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.data.Result;
import com.baidu.searchbox.live.rank.model.LiveRankListRepository;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The shopping room's rank list from the server's answer ("data" of the rank request): entries that are no objects are
 * skipped; a shop rank request made while a general rank request is pending still gets its list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShopRankListModelTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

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

    /** The shopping room's anchor rank (bdlive/rank) and shop rank (bdlive/goods/anchorRankList), asked one after the other. */
    @Test
    public void shopRankRequestedWhileTheGeneralRankIsPendingGetsItsList() {
        LiveRankListRepository repository = new LiveRankListRepository();
        List<Result<LiveRankListModel>> general = new ArrayList<>();
        List<Result<LiveShopRankListModel>> shop = new ArrayList<>();

        repository.fetchRankListInfo(new LiveRankParams.FetchRankListInfoParams(1, "hour", "9501", ""), general::add);
        repository.fetchShopRankListInfo(new LiveRankParams.FetchShopRankListInfoParams("9501"), shop::add);

        // both answers come on the main looper, after both requests went out
        StandInApp.waitFor(() -> general.size() == 1 && shop.size() == 1);
        assertFalse(((Result.Success<LiveRankListModel>) general.get(0)).getData().getRankingList().isEmpty());
        assertFalse(((Result.Success<LiveShopRankListModel>) shop.get(0)).getData().getRankingList().isEmpty());
    }
}
