/*
 * Turns a feed item's JSON into its data object and sets it on the model. The string form parses
 * the JSON and hands it to the object form. The object form asks the template for the model's
 * layout to create the data object, runs parse2Model and then toModel on it, and stores the
 * result. The static map of part parsers is keyed by path, shared by all callers and guarded by
 * the class lock.
 */
package com.baidu.searchbox.feed.parser;

import android.text.TextUtils;

import com.baidu.searchbox.feed.base.FeedTemplateManager;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedProtocolEntity;
import com.baidu.searchbox.feed.util.LogEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a feed item's data from its JSON: the template registered for the item's layout makes the
 * data object, which reads the common part (with the registered part parsers) and then its own.
 */
public final class FeedItemDataParser {
    private static final String TAG = "FeedItemDataParser";
    private static final Map<String, FeedItemDataPartParser> sPartParsers = new HashMap<>();

    static {
        // Runs once when the class is first used, before any caller can reach the map through
        // getPartParser.
        FeedItemDataPartParsers.registerPartParsers();
    }

    private FeedItemDataParser() {
    }

    public static synchronized void setPartParser(String path, FeedItemDataPartParser parser) {
        // A second parser for the same path replaces the first.
        sPartParsers.put(path, parser);
    }

    public static synchronized FeedItemDataPartParser getPartParser(String path) {
        return sPartParsers.get(path);
    }

    public static void fillItemData(FeedBaseModel model, String dataJson) {
        if (model == null || TextUtils.isEmpty(dataJson)) {
            return;
        }
        try {
            fillItemData(model, new JSONObject(dataJson));
        } catch (JSONException e) {
            LogEx.w(TAG, "fillItemData: bad data of " + model.id, e);
        }
    }

    public static void fillItemData(FeedProtocolEntity model, JSONObject dataJson) {
        if (model == null || dataJson == null) {
            return;
        }
        FeedItemData data = FeedTemplateManager.SERVICE.getFeedTemplate(model.layout).createItemData();
        if (data == null) {
            LogEx.w(TAG, "fillItemData: no template for layout " + model.layout);
            return;
        }
        data.parse2Model(dataJson, data);
        FeedItemData filled = data.toModel(dataJson);
        // When toModel returns null, the object filled by parse2Model is kept, so once a data
        // object exists, model.data is always replaced.
        model.data = filled != null ? filled : data;
    }
}
