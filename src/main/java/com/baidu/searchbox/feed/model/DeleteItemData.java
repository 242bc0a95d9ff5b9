package com.baidu.searchbox.feed.model;

/**
 * A row disliked on another page, to be taken out of the list: its nid.
 */
public class DeleteItemData {
    public String nid;
}
