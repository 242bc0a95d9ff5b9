/*
 * Holds one named value with a two-level category and serializes it as a three-element array of
 * name, joined category and value.
 */
package com.baidu.qapm.agent.harvest.record;

import org.json.JSONArray;

/**
 * key-value数据消息的格式 
 */
public class KeyValueRecord implements JsonRecord {
    private String name;
    private String category;
    private String subcategory;
    private String value;

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(name);
        // Category and subcategory share one slot joined by "##", e.g. "net" and "wifi" give
        // "net##wifi"; an unset part becomes the text "null" through string concatenation.
        jsonArray.put(category + "##" + subcategory);
        jsonArray.put(value);
        return jsonArray;
    }

    @Override
    public String toLogString() {
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
