package com.baidu.searchbox.live.frame.reduce;

import com.baidu.live.arch.frame.Consumer;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.frame.Screen;
import com.baidu.searchbox.live.frame.Snap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Entering a room: the room frame's reducer turns the enter-room answer into the room's state. A
 * living room may play its stream and join the chat; a replay whose answer has no video is an
 * ended room that plays nothing; an answer that arrives when no load is running changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveReducerTest {

    private final LiveReducer reducer = new LiveReducer();

    @Before
    public void init() {
    }

    private static LiveState preview() {
        return new LiveState("r1", false, Collections.emptyMap(), Consumer.INSTANCE, Screen.Half.INSTANCE, Snap.Preview.INSTANCE);
    }

    private static LiveBean answer(String room) throws Exception {
        LiveBean bean = new LiveBean();
        bean.loadFromJSON("{\"errno\":0,\"data\":{\"room\":" + room + "}}");
        return bean;
    }

    @Test
    public void enterRoomAnswerMakesTheRoomLivingOrEnded() throws Exception {
        LiveState loading = reducer.reduce(preview(), LiveAction.CoreAction.Loading.INSTANCE);
        assertTrue(loading.isLoading());

        LiveState living = reducer.reduce(loading, new LiveAction.CoreAction.ResSuccess(answer("{\"room_id\":\"r1\",\"status\":0}")));
        assertTrue(living.isLiving());
        assertTrue(living.canPlayStream());
        assertTrue(living.canJoinIM());
        assertTrue(living.canEnter());
        assertTrue(living.getLiveBean() != null && "r1".equals(living.getLiveBean().getRoomId()));
        assertSame(Screen.VFull.INSTANCE, living.getScreen());

        // a replay without a video address counts as ended
        LiveState ended = reducer.reduce(loading, new LiveAction.CoreAction.ResSuccess(answer("{\"room_id\":\"r1\",\"status\":3}")));
        assertFalse(ended.isReplay());
        assertFalse(ended.canPlayStream());

        // an answer that comes when nothing is loading is dropped
        assertSame(living, reducer.reduce(living, new LiveAction.CoreAction.ResSuccess(answer("{\"room_id\":\"r2\",\"status\":0}"))));
    }

    @Test
    public void anEndedRoomsAnswerMakesTheRoomEnded() throws Exception {
        LiveState loading = reducer.reduce(preview(), LiveAction.CoreAction.Loading.INSTANCE);

        LiveState ended = reducer.reduce(loading, new LiveAction.CoreAction.ResSuccess(answer("{\"room_id\":\"r1\",\"status\":2}")));

        assertTrue(ended.isLiveEnd());
        assertTrue(ended.canEnter());
        assertFalse(ended.canPlayStream());
    }
}
