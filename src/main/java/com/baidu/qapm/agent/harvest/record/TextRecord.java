/*
 * Wraps a text line used only through toLogString; toJsonArray returns null, so callers must not
 * serialize it as an array.
 */
package com.baidu.qapm.agent.harvest.record;

import org.json.JSONArray;

/**
 * 文本消息
 */
public class TextRecord implements JsonRecord {
    private String text = "";

    public TextRecord(String text) {
        this.text = text;
    }

    @Override
    public JSONArray toJsonArray() {
        return null;
    }

    @Override
    public String toLogString() {
        return text;
    }
}
