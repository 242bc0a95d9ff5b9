package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Builds the text of a player's statistics event: from, page and the ext object, which holds the
 * video's ext log, its id and URL and the event's own fields.
 */
public class BDVideoPlayerUbcHelper {
    private BDVideoPlayerUbcHelper() {
    }

    @NonNull
    public static String getUbcContent(@NonNull BDVideoPlayerUbcContent ubcContent, @Nullable JSONObject extContext) {
        return getUbcContent(new JSONObject(), ubcContent, extContext);
    }

    /** The event's top fields (innerAbc) with from, page and the ext object added. */
    @NonNull
    public static String getUbcContent(@NonNull JSONObject innerAbc, @NonNull BDVideoPlayerUbcContent ubcContent,
                                       @Nullable JSONObject extContext) {
        try {
            JSONObject ext = ubcContent.getExtStatisticsLogClone();
            ext.putOpt("vid", ubcContent.getVid());
            ext.putOpt("url", ubcContent.getUrl());
            if (extContext != null) {
                Iterator<String> keys = extContext.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    ext.put(key, extContext.get(key));
                }
            }
            innerAbc.putOpt("from", ubcContent.getFrom());
            innerAbc.putOpt("page", ubcContent.getPage());
            innerAbc.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return innerAbc.toString();
    }
}
