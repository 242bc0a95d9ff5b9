/*
 * Reads a one-row server answer from a stream into a FeedBaseModelOne. It always sets the error
 * number, and sets the row only when the first item parses and validates. Set channelId and
 * business before calling; both are copied into the row's runtime status.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedBaseModelOne;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a one-row answer {"errno": .., "data": {<service>: {"items": [row]}}} (or the items
 * straight under data); the row goes through FeedBaseModel.getModelByJson like the rows of a page.
 */
public class FeedBaseModelOneParser {
    public String channelId;
    public String business;

    public FeedBaseModelOne parseResponse(InputStream stream, String service) throws IOException, JSONException {
        FeedBaseModelOne result = new FeedBaseModelOne();
        // A null stream yields error "-1" and no row, which sets it apart from an errno the server
        // sent.
        if (stream == null) {
            result.error = "-1";
            return result;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Collects the whole body before parsing, then decodes it as UTF-8.
        while ((n = stream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        JSONObject root = new JSONObject(out.toString("UTF-8"));
        result.error = root.optString("errno", "0");
        JSONObject data = root.optJSONObject("data");
        // When data holds an object under the service name, the items are read from that object;
        // otherwise they are read from data itself.
        if (data != null && data.optJSONObject(service) != null) {
            data = data.optJSONObject(service);
        }
        JSONArray items = data == null ? null : data.optJSONArray("items");
        // Only the first item is used; any further items are ignored.
        JSONObject item = items == null ? null : items.optJSONObject(0);
        if (item != null) {
            FeedBaseModel feed = FeedBaseModel.getFactory().normalBaseModelFrom(item);
            feed.runtimeStatus.channelId = channelId;
            // A null business keeps whatever value the factory set.
            if (business != null) {
                feed.runtimeStatus.business = business;
            }
            // A row that fails validation leaves feedBaseModel null while error still carries the
            // answer's errno, for example "0".
            if (FeedBaseModel.checkValidate(feed).isOk()) {
                result.feedBaseModel = feed;
            }
        }
        return result;
    }
}
