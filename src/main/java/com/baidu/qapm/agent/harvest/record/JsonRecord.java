/*
 * Contract for records: a positional JSON array form and a plain log line.
 */
package com.baidu.qapm.agent.harvest.record;

import org.json.JSONArray;

/**
 * 将记录转换成 jsonArray 或日志文本。
 */
public interface JsonRecord {
    JSONArray toJsonArray();

    String toLogString();
}
