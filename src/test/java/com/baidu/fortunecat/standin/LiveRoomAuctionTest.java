package com.baidu.fortunecat.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.fortunecat.StandInRule;
import com.baidu.searchbox.live.auction.data.LiveAuctionParams;
import com.baidu.searchbox.live.auction.model.LiveAuctionIncreaseModel;
import com.baidu.searchbox.live.auction.model.LiveAuctionRepository;
import com.baidu.searchbox.live.auction.model.LiveFlashGoodsPopModel;
import com.baidu.searchbox.live.data.OnDataLoaded;
import com.baidu.searchbox.live.data.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** A bid in a live room's auction must beat the current price by the step; an accepted bid becomes the price the room shows, with its bidder. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomAuctionTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    private final LiveAuctionRepository auction = new LiveAuctionRepository();

    @Test
    public void bidRaisesTheShownPrice() throws Exception {
        LiveFlashGoodsPopModel before = shown();
        assertEquals(5, before.getStatus());
        double start = Double.parseDouble(before.getCurPrice());

        assertNotEquals(0, bid(before, start + before.getPlusPrice() / 2.0).getErrno());
        assertEquals(0, bid(before, start + before.getPlusPrice()).getErrno());

        LiveFlashGoodsPopModel after = shown();
        assertEquals(start + before.getPlusPrice(), Double.parseDouble(after.getCurPrice()), 0.001);
        assertEquals("买家甲", after.getUserNickname());
    }

    private LiveFlashGoodsPopModel shown() throws InterruptedException {
        Object answer = await(cb -> auction.fetchFlashGoods(new LiveAuctionParams.FetchFlashGoodsParams("auction", "9501", "买家甲", ""), cb::onDataLoaded));
        return (LiveFlashGoodsPopModel) ((Result.Success<?>) answer).getData();
    }

    /** A bid in yuan, sent in cents as the room's bid dialog sends it. */
    private LiveAuctionIncreaseModel bid(LiveFlashGoodsPopModel goods, double yuan) throws InterruptedException {
        Object answer = await(cb -> auction.auctionIncreasePrice(new LiveAuctionParams.AuctionIncreasePriceParams("auction", "9501",
                goods.getId(), Math.round(yuan * 100), "买家甲", ""), cb::onDataLoaded));
        return (LiveAuctionIncreaseModel) ((Result.Success<?>) answer).getData();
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
