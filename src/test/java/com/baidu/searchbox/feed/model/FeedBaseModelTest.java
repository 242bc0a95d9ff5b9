/*
 * Covers FeedBaseModel rows built by the model's own factories. getModelByJson builds a row from
 * its id and layout, and create() builds one from nothing. getJsonByModel writes a row back out,
 * and a new FeedItemDataNews reads its data JSON again.
 */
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
        // The helper trims the spaces around the title. A row from create() that has no news data
        // gives an empty title rather than failing.
        assertEquals("Jade bangle", row.getHelper().getFeedTitle());
        assertEquals("", FeedBaseModel.create().getHelper().getFeedTitle());
    }

    @Test
    public void adRecommendSurvivesTheRowsJson() throws Exception {
        FeedBaseModel row = FeedBaseModel.getModelByJson(new JSONObject("{\"id\":\"7\",\"layout\":\"news\"}"));
        row.data = new FeedItemDataNews(new JSONObject("{\"title\":\"Jade\",\"ad_recommend\":{\"sbox_session_id\":\"s1\",\"next_req_time\":30}}"));

        // Printing and re-parsing makes the check go through the row's text form, as a saved row
        // would.
        JSONObject saved = new JSONObject(FeedBaseModel.getJsonByModel(row).toString());
        FeedItemDataNews read = new FeedItemDataNews(saved.getJSONObject("data"));
        assertEquals("s1", read.adRecommendData.sboxSessionId);
        assertEquals(30, read.adRecommendData.nextReqTime);
    }
}
