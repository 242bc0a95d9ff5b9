package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

/**
 * One page of a feed channel as the server answered it: its items, the policy and page settings
 * that came with them, the server's time stamp and error code, whether more pages follow, and
 * when parsing ended.
 */
public class FeedFlowModel extends FeedProtocol {
    public ArrayList<FeedBaseModel> feedBaseModelList;
    public FeedPolicyModel feedPolicyModel;
    public FeedConfModel feedConfModel;
    public FeedBusinessModel feedBusinessModel;
    public boolean hasMore;
    public long parseEndTimeStamp;
}
