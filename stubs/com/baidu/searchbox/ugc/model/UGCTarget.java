// Stand-in for the UGC SDK's post target (com.baidu.searchbox.ugc.model): what a post is about, here the topics it names
// (kept with the draft as JSON).
package com.baidu.searchbox.ugc.model;

import java.util.ArrayList;

public class UGCTarget {
    public ArrayList<String> mTopicList = new ArrayList<>();
}
