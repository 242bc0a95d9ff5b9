package com.baidu.searchbox.feed.ad.log;

import com.baidu.searchbox.feed.ad.Als;

import java.util.List;

/**
 * What a watched ad logs once it was seen long enough: the task's id, the log to send and the
 * third-party monitor addresses to call.
 */
public class AdVisibleSimpleModel {
    public String mTaskId;
    public Als.Builder mBuilder;
    public List<String> mTwoSecUrl;
}
