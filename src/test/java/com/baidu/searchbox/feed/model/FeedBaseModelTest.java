package com.baidu.searchbox.feed.model;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Feed rows that the model makes itself, from nothing or from a row's JSON. */
@RunWith(RobolectricTestRunner.class)
public class FeedBaseModelTest {

    @Test
    public void rowsMadeByTheModelReadThroughTheirHelper() throws Exception {
        FeedBaseModel row = FeedBaseModel.getModelByJson(new JSONObject("{\"id\":\"7\",\"layout\":\"news\"}"));
        row.data = new FeedItemDataNews();
        row.data.title = " Jade bangle ";
        assertEquals("Jade bangle", row.getHelper().getFeedTitle());
        assertEquals("", FeedBaseModel.create().getHelper().getFeedTitle());
    }
}
