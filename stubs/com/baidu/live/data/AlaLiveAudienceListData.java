// Stand-in for the live SDK's AlaLiveAudienceListData (not served by any registry): the viewers of a live.
package com.baidu.live.data;

import java.util.List;

public class AlaLiveAudienceListData {
    public List<AlaLiveAudienceData> list;
    public long count;
}
