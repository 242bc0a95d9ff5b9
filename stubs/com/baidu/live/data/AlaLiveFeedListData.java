// Stand-in for the live SDK's AlaLiveFeedListData (not served by any registry): one live page.
package com.baidu.live.data;

import java.util.ArrayList;

public class AlaLiveFeedListData {
    public ArrayList<AlaLiveFeedData> mLiveFeedList;
    public int pn;
    public int pageSize;
}
