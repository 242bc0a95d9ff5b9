package com.baidu.searchbox.feed.model;

import java.util.Map;

/**
 * A change made elsewhere (a landing page, a detail page) that feed rows showing the same item
 * take over: its type (like, comment, follow, ...), the item's nid, the new count or status.
 */
public class LinkageData {
    public String type;
    public String nid;
    public String count;
    public String status;
    public String content;
    /** follow_type and third_id of a follow change. */
    public Map<String, String> ext;
    public boolean isUsed;
    public boolean handled;
}
