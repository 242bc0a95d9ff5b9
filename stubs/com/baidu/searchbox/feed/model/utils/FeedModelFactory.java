// Stand-in for the feed SDK's model factory (com.baidu.searchbox.feed.model.utils): makes feed rows with their helper and
// read-aloud model, from nothing or from the row's JSON, and the placeholder that holds an ad's place until it loads.
package com.baidu.searchbox.feed.model.utils;

import com.baidu.searchbox.feed.model.FeedAsyncAdData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedBaseModelHelper;
import com.baidu.searchbox.feed.tts.model.TtsModelHelper;

import org.json.JSONObject;

public final class FeedModelFactory {
    private FeedModelFactory() {
    }

    private static FeedBaseModel attach(FeedBaseModel model) {
        model.setHelper(new FeedBaseModelHelper(model));
        model.setTtsModel(TtsModelHelper.INSTANCE.create(model));
        return model;
    }

    public static FeedBaseModel createNormalBaseModel() {
        return attach(FeedBaseModel.create());
    }

    public static FeedBaseModel normalBaseModelFrom(JSONObject json) {
        return attach(FeedBaseModel.getModelByJson(json));
    }

    /** A placeholder row standing where the given ad is, to be filled when the ad loads. */
    public static FeedBaseModel createAsyncAdStub(FeedBaseModel ad) {
        if (ad == null) {
            return null;
        }
        FeedBaseModel stub = createNormalBaseModel();
        stub.id = ad.id;
        stub.layout = ad.layout;
        FeedAsyncAdData data = new FeedAsyncAdData();
        data.mTabId = ad.runtimeStatus.channelId;
        stub.data = data;
        return stub;
    }
}
