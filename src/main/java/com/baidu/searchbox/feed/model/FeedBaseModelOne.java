package com.baidu.searchbox.feed.model;

/**
 * One feed row that the server sent alone (e.g. an ad fetched to replace another), with the
 * answer's error number.
 */
public class FeedBaseModelOne {
    public String error;
    public FeedBaseModel feedBaseModel;
}
