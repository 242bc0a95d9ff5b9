// Stand-in for the feed ad SDK's ad logic (com.baidu.searchbox.feed.ad.business): the helper that asks for ads while
// the list scrolls. The app runs no ad server, so it asks for none.
package com.baidu.searchbox.feed.ad.business;

import com.baidu.searchbox.feed.controller.FeedDataManager;
import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.List;

public final class FeedAdLogic {
    private FeedAdLogic() {
    }

    public interface IAsyncAd {
        void triggerAsyncAdFetch(int position, FeedBaseModel model, List<FeedBaseModel> feedList);
    }

    public static IAsyncAd createAsyncAdHelper(FeedDataManager dataManager) {
        return new IAsyncAd() {
            @Override
            public void triggerAsyncAdFetch(int position, FeedBaseModel model, List<FeedBaseModel> feedList) {
            }
        };
    }
}
