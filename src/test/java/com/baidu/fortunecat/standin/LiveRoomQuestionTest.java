package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.LiveRoomAuctionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.fortunecat.StandInRule;
import com.baidu.searchbox.live.data.Result;
import com.baidu.searchbox.live.qa.data.LiveAskAnswerItemInfo;
import com.baidu.searchbox.live.qa.data.LiveAskAnswerListModel;
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams;
import com.baidu.searchbox.live.qa.model.LiveAskAnswerListRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A viewer's question in a live room joins the room's unanswered questions; a like on it counts and shows as the viewer's. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomQuestionTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void askedQuestionIsListedAndLiked() throws Exception {
        LiveAskAnswerListRepository qa = new LiveAskAnswerListRepository();
        Object asked = await(cb -> qa.questioning(new LiveAskAnswerParams.QuestioningParams("9502", "这块玉是籽料吗？", "queryAsk", null), cb::onDataLoaded));
        assertEquals(String.valueOf(asked), 1, ((Result.Success<?>) asked).getData());

        LiveAskAnswerItemInfo mine = waiting(qa, "这块玉是籽料吗？");
        Object liked = await(cb -> qa.askAnswerLike(new LiveAskAnswerParams.AskAnswerLikeParams("9502", mine.getAskId(), 1), cb::onDataLoaded));
        assertTrue(String.valueOf(liked), liked instanceof Result.Success);

        LiveAskAnswerItemInfo after = waiting(qa, "这块玉是籽料吗？");
        assertEquals(1, after.getTotalMembers());
        assertTrue(after.getChecked());
    }

    /** The room's unanswered question with this text, read through the app's Q&A list request. */
    private static LiveAskAnswerItemInfo waiting(LiveAskAnswerListRepository qa, String content) throws InterruptedException {
        Object list = await(cb -> qa.fetchAskAnswerListInfo(new LiveAskAnswerParams.FetchAskAnswerListInfoParams("9502", 0, 0, 0, 20, false), cb::onDataLoaded));
        for (LiveAskAnswerItemInfo item : ((LiveAskAnswerListModel) ((Result.Success<?>) list).getData()).getUnAnsweredList()) {
            if (content.equals(item.getContent())) {
                return item;
            }
        }
        throw new AssertionError("not listed: " + content);
    }
}
