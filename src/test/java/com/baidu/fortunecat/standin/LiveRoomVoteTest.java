package com.baidu.fortunecat.standin;

import com.baidu.fortunecat.StandInRule;
import com.baidu.searchbox.live.data.LiveVoteListRepository;
import com.baidu.searchbox.live.data.OnDataLoaded;
import com.baidu.searchbox.live.data.Result;
import com.baidu.searchbox.live.domain.LiveVoteItemInfo;
import com.baidu.searchbox.live.model.LiveVoteListModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A vote in a live room counts once: the room's vote list then shows it as the viewer's choice. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomVoteTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void voteCountsOnceAndShowsAsChosen() throws Exception {
        LiveVoteListRepository votes = new LiveVoteListRepository();
        Object first = await(cb -> votes.requestVoteInfo("9501", "", "v1", 2, cb::onDataLoaded));
        assertTrue(String.valueOf(first), first instanceof Result.Success);
        Object again = await(cb -> votes.requestVoteInfo("9501", "", "v1", 3, cb::onDataLoaded));
        assertTrue(String.valueOf(again), again instanceof Result.Error);

        Object list = await(cb -> votes.fetchVoteListInfo("9501", "", cb::onDataLoaded));
        LiveVoteItemInfo vote = ((LiveVoteListModel) ((Result.Success<?>) list).getData()).getLiveVoteList().get(0);
        assertEquals(1, vote.getChecked());
        assertEquals(1, vote.getTotalMembers());
        for (LiveVoteItemInfo.VoteItemOption option : vote.getVoteOptionList()) {
            assertEquals(option.getOptionId() == 2 ? 1 : 0, option.getNum());
            assertEquals(option.getOptionId() == 2, option.isSelected());
        }
    }

    /** Runs a request of the live SDK and waits for its answer, which comes on the main thread. */
    static Object await(Consumer<OnDataLoaded<Object>> request) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(answer::set);
        for (int k = 0; k < 100 && answer.get() == null; k++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
