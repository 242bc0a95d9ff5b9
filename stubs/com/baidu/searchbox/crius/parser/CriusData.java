// Stand-in for the dynamic-template engine's CriusData: a parsed template. The engine is absent (see
// CriusLoader), so the data keeps the template's JSON as it came and nothing renders it; its image URLs
// (string values of image keys: src, img..., image...) are found for prefetching.
package com.baidu.searchbox.crius.parser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CriusData {
    public JSONObject originData;

    public CriusData(Context context, JSONObject data, Object parent, boolean isRoot) {
        this.originData = data;
    }

    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        collectImageUrls(originData, null, urls);
        return urls;
    }

    private static void collectImageUrls(Object node, String key, List<String> urls) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                collectImageUrls(object.opt(name), name, urls);
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                collectImageUrls(array.opt(i), key, urls);
            }
        } else if (node instanceof String && key != null && ((String) node).startsWith("http")) {
            String lower = key.toLowerCase();
            if (lower.equals("src") || lower.startsWith("img") || lower.startsWith("image")) {
                urls.add((String) node);
            }
        }
    }
}
