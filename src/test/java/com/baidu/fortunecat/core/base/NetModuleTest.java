package com.baidu.fortunecat.core.base;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.bean.ForumDetailResult;
import com.baidu.fortunecat.model.ForumCardEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** An article detail request goes through NetModule's Retrofit service to the server and parses into the app's card. */
@RunWith(RobolectricTestRunner.class)
public class NetModuleTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void articleDetailParsesIntoForumCard() throws Exception {
        ForumDetailResult result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> NetModule.INSTANCE.getNetService().reqForumDetail("c1", 1, "1", 0, cont));
        assertEquals(0, result.getErrorCode());
        ForumCardEntity card = result.getData().getForumCard();
        assertNotNull(card);
        assertEquals("c1", card.getCardID());
        assertEquals("新手如何分辨和田玉籽料", card.getTitle());
        assertEquals("玉石老王", card.getAuthor().getName());
        assertEquals("t2", card.getRelatedTopic().getTopicId());
        assertEquals(2, card.getImages().size());
        assertFalse(card.isLike()); // the server sends is_like as a JSON boolean
    }
}
