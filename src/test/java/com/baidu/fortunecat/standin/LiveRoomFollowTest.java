package com.baidu.fortunecat.standin;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.bean.UserListResult;
import com.baidu.fortunecat.core.base.NetModule;
import com.baidu.fortunecat.model.UserEntity;
import com.baidu.searchbox.live.data.FollowParams;
import com.baidu.searchbox.live.data.LiveRelationRepository;
import com.baidu.searchbox.live.data.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A follow from a live room (the live SDK's follow request) is the follow that the app's own follow list shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomFollowTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void followInRoomShowsInFollowList() throws Exception {
        assertFalse(followed().contains("u4"));

        // the room's follow button on anchor u4 (third_id t1004), as FollowMiddle builds it
        AtomicReference<Result<Boolean>> answer = new AtomicReference<>();
        new LiveRelationRepository().updateFollowState(
                new FollowParams("9502", 1, "t1004", "u4", "u4", "ugc", true, "", null), answer::set);
        for (int k = 0; k < 100 && answer.get() == null; k++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof Result.Success);

        assertTrue(followed().contains("u4"));
    }

    private List<String> followed() throws Exception {
        UserListResult result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> NetModule.INSTANCE.getNetService().reqFollowList("", "", cont));
        List<String> ids = new ArrayList<>();
        for (UserEntity u : result.getData().getList()) {
            ids.add(u.getUserID());
        }
        return ids;
    }
}
