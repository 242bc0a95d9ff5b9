/*
 * Checks that LiveShoppingParser adds goods pages together: two successive parseJson calls on one
 * parser return the items of both pages in one list, while lastIndex, total and hasMore match the
 * latest page.
 */
package com.baidu.searchbox.live.goods.model;

import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The room's goods list: its pages add up (the list itself shows in LiveRoomViewerTest#shopButtonListsTheRoomsGoods). */
@RunWith(RobolectricTestRunner.class)
public class LiveShoppingParserTest {

    @Test
    public void goodsListPagesAddUp() {
        LiveShoppingParser parser = new LiveShoppingParser();
        // First page: has_more true, count 3, items at index 1 and 2; its returned list is ignored
        // because the second call must still include these rows.
        parser.parseJson("{\"errno\":0,\"data\":{\"has_more\":true,\"count\":3,"
                + "\"order_center_scheme\":\"scheme://orders\",\"good_list\":["
                + "{\"title\":\"Tea\",\"index\":1,\"price\":\"9.9\",\"introduce_status\":1},"
                + "{\"title\":\"Cup\",\"index\":2,\"price\":\"19\",\"auction_data\":{\"status\":1,\"start_price\":\"5\"}}]}}");
        // The second page holds only the item at index 3, so a list of three means the first
        // page's items were kept ahead of it.
        List<LiveShoppingItemDate> items = parser.parseJson("{\"data\":{\"has_more\":false,\"count\":3,"
                + "\"good_list\":[{\"title\":\"Pot\",\"index\":3,\"price\":\"29\"}]}}");

        assertEquals(3, items.size());
        assertEquals("Tea", items.get(0).title);
        assertEquals("Pot", items.get(2).title);
        // These values are the ones the second page carries (has_more was true on the first), so
        // the fields follow the latest page parsed.
        assertEquals(3, parser.lastIndex);
        assertEquals(3, parser.total);
        assertEquals(false, parser.hasMore);
    }
}
