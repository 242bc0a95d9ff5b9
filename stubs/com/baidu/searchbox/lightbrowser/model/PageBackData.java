// Stand-in for the light browser's page feedback data (com.baidu.searchbox.lightbrowser.model): the page's item id,
// source, extension, action id and dislike data, sent with the user's feedback.
package com.baidu.searchbox.lightbrowser.model;

public class PageBackData {
    public String nid;
    public String from;
    public String ext;
    public String actionId;
    public BaseDislikeData dislikeData;
}
