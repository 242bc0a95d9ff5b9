// Stand-in for the feed SDK's read-aloud fetch parameters (com.baidu.searchbox.feed.tab.interaction.tts): which tab,
// the row being read, where to start prefetching and how many, whether pinned rows are skipped, and the position found.
package com.baidu.searchbox.feed.tab.interaction.tts;

import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;

public class TTSFetchParams {
    public String tabId;
    public IFeedTTSModel speechingFeed;
    public String prefetchStartFeedNid;
    public int prefetchCount;
    public boolean skipTopFixed;
    public int position = -1;
}
