// Stand-in for the live SDK bean LiveFeedPayInfo (com.baidu.searchbox.live.interfaces.feedpay): what a paid live
// (or its playback) asks the host's pay sheet to sell.
package com.baidu.searchbox.live.interfaces.feedpay;

public class LiveFeedPayInfo {
    public final String nid;
    public final boolean isAlbum;
    public final String source;
    public final String from;
    public final String extLog;

    private LiveFeedPayInfo(String nid, boolean isAlbum, String source, String from, String extLog) {
        this.nid = nid;
        this.isAlbum = isAlbum;
        this.source = source;
        this.from = from;
        this.extLog = extLog;
    }

    public static LiveFeedPayInfo with(String nid, boolean isAlbum, String source, String from, String extLog) {
        return new LiveFeedPayInfo(nid, isAlbum, source, from, extLog);
    }
}
