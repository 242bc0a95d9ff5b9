// Stand-in for the video plug-in's clarity list (com.baidu.searchbox.video.plugin.videoplayer.model): the URLs of a video
// at each clarity (rank), which one is the default and which is playing. Read from a JSON array of
// {"key","title","url","rank","origin_rank","video_size"}.
package com.baidu.searchbox.video.plugin.videoplayer.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps clarities in list order, with a default rank and a current rank that both stay -1 until
 * the JSON constructor sets them to its defaultClarity; entries whose JSON item is not an object
 * are skipped. fromJson reads a missing rank or size as 0, and a missing origin_rank as the rank.
 */
public class ClarityUrlList extends ArrayList<ClarityUrlList.ClarityUrl> {
    private int defaultClarity = -1;
    private int currentRank = -1;

    public ClarityUrlList() {
    }

    public ClarityUrlList(JSONArray array, int defaultClarity) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    add(ClarityUrl.fromJson(o));
                }
            }
        }
        this.defaultClarity = defaultClarity;
        this.currentRank = defaultClarity;
    }

    public int getDefaultClarity() {
        return defaultClarity;
    }

    public void setDefaultClarity(int rank) {
        this.defaultClarity = rank;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(int rank) {
        this.currentRank = rank;
    }

    /**
     * Returns the first entry with this rank, or else the first entry, so an unknown rank such as
     * -1 still yields a URL; only an empty list gives null, and then the default getters give "".
     */
    private ClarityUrl byRank(int rank) {
        for (ClarityUrl url : this) {
            if (url.getRank() == rank) {
                return url;
            }
        }
        return isEmpty() ? null : get(0);
    }

    public ClarityUrl getCurrentClarityUrl() {
        return byRank(currentRank);
    }

    public void setCurrentClarityUrl(ClarityUrl url) {
        if (url != null) {
            this.currentRank = url.getRank();
        }
    }

    public String getDefaultUrl() {
        ClarityUrl url = byRank(defaultClarity);
        return url == null ? "" : url.getUrl();
    }

    public String getDefaultTitle() {
        ClarityUrl url = byRank(defaultClarity);
        return url == null ? "" : url.getTitle();
    }

    public static class ClarityUrl {
        private String key = "";
        private String title = "";
        private String url = "";
        private int rank;
        private int originRank;
        private float videoSize;
        private HashMap<String, String> videoOption = new HashMap<>();

        static ClarityUrl fromJson(JSONObject o) {
            ClarityUrl c = new ClarityUrl();
            c.key = o.optString("key");
            c.title = o.optString("title");
            c.url = o.optString("url");
            c.rank = o.optInt("rank");
            c.originRank = o.optInt("origin_rank", c.rank);
            c.videoSize = (float) o.optDouble("video_size", 0);
            JSONObject option = o.optJSONObject("video_option");
            if (option != null) {
                for (java.util.Iterator<String> it = option.keys(); it.hasNext(); ) {
                    String k = it.next();
                    c.videoOption.put(k, option.optString(k));
                }
            }
            return c;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getRank() {
            return rank;
        }

        public int getOriginRank() {
            return originRank;
        }

        /** Options handed to the engine with this clarity's URL. */
        public HashMap<String, String> getVideoOption() {
            return videoOption;
        }

        /** The video's size at this clarity, in MB. */
        public float getVideoSize() {
            return videoSize;
        }
    }
}
