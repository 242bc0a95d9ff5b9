package com.baidu.searchbox.live.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.live.arch.api.IPlugin;
import com.baidu.searchbox.live.shopping.goods.ShoppingGoodsPopComponent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shopping room's factory, as the live list's LiveShoppingComponent asks it for the room's parts: its plugin list (shared plugins handed out
 * again, the others built anew, the back plugin by the host's orientation) and its components by key.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShoppingComponentFactoryTest {

    @Test
    public void shoppingRoomCollectsItsPluginsAndComponents() {
        List<IPlugin> first = new LiveShoppingFactory().getAnnotatedPlugins();
        List<IPlugin> second = new LiveShoppingFactory().getAnnotatedPlugins();

        assertEquals(77, first.size());
        assertSame(LiveBusinessPlugin.Companion.getInstance(), first.get(0));
        assertSame(first.get(0), second.get(0));
        assertTrue(first.get(1) instanceof LivePageObserverPlugin);
        assertNotSame(first.get(1), second.get(1));
        assertTrue(first.get(8) instanceof com.baidu.searchbox.live.component.SendMessagePlugin);
        assertTrue(first.get(9) instanceof LiveBackLandscapePlugin);
        assertTrue(first.get(64) instanceof PrintRoomDataPlugin);

        assertTrue(LiveShoppingComponentFactory.Companion.create(
                LiveShoppingComponentFactory.SHOPPING_GOODS_POP_COMPONENT) instanceof ShoppingGoodsPopComponent);
    }
}
