package com.baidu.searchbox.feed.model;

/**
 * The common part of a feed server answer: its error code ("errno") and time stamp.
 */
public class FeedProtocol {
    public String error;
    public String timestamp;
}
