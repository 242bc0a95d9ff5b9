/*
 * Holds a titled list of strings with source and footer text, serialized as a four-element array
 * whose second slot is a nested array of the items.
 */
package com.baidu.qapm.agent.harvest.record;

import java.util.Arrays;

import org.json.JSONArray;

public class ListRecord implements JsonRecord {

    private String title;
    private String source;
    private String footer;
    private String[] items;

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(title);
        // Items must be set before serializing, because Arrays.asList throws a
        // NullPointerException on a null array; item order is kept in the nested array.
        jsonArray.put(new JSONArray(Arrays.asList(items)));
        jsonArray.put(source);
        jsonArray.put(footer);
        return jsonArray;
    }

    @Override
    public String toLogString() {
        return null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
