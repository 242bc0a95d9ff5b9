// Stand-in for the dynamic-template engine's CriusData: a parsed template. The engine is absent (see
// CriusLoader), so the data keeps the template's JSON as it came and nothing renders it.
package com.baidu.searchbox.crius.parser;

import android.content.Context;

import org.json.JSONObject;

public class CriusData {
    public JSONObject originData;

    public CriusData(Context context, JSONObject data, Object parent, boolean isRoot) {
        this.originData = data;
    }
}
