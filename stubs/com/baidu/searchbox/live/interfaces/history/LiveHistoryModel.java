// Stand-in for the live SDK bean LiveHistoryModel (com.baidu.searchbox.live.interfaces.history): one entry of the
// host's watch history, as the live room hands it to LiveHistoryService.
package com.baidu.searchbox.live.interfaces.history;

public class LiveHistoryModel {
    private String ukey;
    private String tplId;
    private String title;
    private String img;
    private String url;
    private String cmd;
    private long createTime;
    private LiveHistoryFeature feature;
    private String extra;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFeature(LiveHistoryFeature feature) {
        this.feature = feature;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
