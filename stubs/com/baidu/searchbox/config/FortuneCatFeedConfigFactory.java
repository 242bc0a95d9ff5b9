// Stand-in for the platform's feed config factory for this app (com.baidu.searchbox.config): the feed
// configs that FeedConfig takes at start. The channel config names the home's three tabs (follow, recommend
// 17001, live: the native pages of FDExternaPageViewFactory, in the order HomeFragment counts them); the app's
// own loading view (FortuneCatLoadingViewContainer) goes into the page config; the tab config takes the feed's
// default tab texts and indicator (DefaultFeedTabConfigData); the other configs keep the feed's defaults.
package com.baidu.searchbox.config;

import com.baidu.searchbox.FortuneCatLoadingViewContainer;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.IFeedConfigFactory;
import com.baidu.searchbox.feed.config.DefaultFeedTabConfigData;
import com.baidu.searchbox.feed.tab.navigation.pbfile.MultiTabItemDataProto;

public class FortuneCatFeedConfigFactory implements IFeedConfigFactory {
    @Override
    public FeedConfig.Channel createChannelConfig() {
        MultiTabItemDataProto.MultiTabItemDataList.Builder tabs = MultiTabItemDataProto.MultiTabItemDataList.newBuilder();
        String[][] homeTabs = {{"follow", "关注"}, {"17001", "推荐"}, {"live", "直播"}};
        for (String[] tab : homeTabs) {
            tabs.addMultiTabItemData(MultiTabItemDataProto.MultiTabItemData.newBuilder()
                    .setId(tab[0])
                    .setName(tab[1])
                    .setNaView("native://" + tab[0])
                    .setCanDelete("0")
                    .setCanDegrade("0")
                    .build());
        }
        return new FeedConfig.Channel.Builder().setAddedTabData(tabs.build()).build();
    }

    @Override
    public FeedConfig.Tab createTabConfig() {
        return new FeedConfig.Tab.Builder()
                .setTextUi(DefaultFeedTabConfigData.getSelectedColor(), DefaultFeedTabConfigData.getUnselectedColor(),
                        DefaultFeedTabConfigData.getTextSizeMode(), DefaultFeedTabConfigData.getNormalTextSize(),
                        DefaultFeedTabConfigData.getSelectedTextSize(), DefaultFeedTabConfigData.getUnselectedTextSize(), true)
                .setIndicatorUi(DefaultFeedTabConfigData.getIndicatorColor(), DefaultFeedTabConfigData.getIndicatorMargin())
                .build();
    }

    @Override
    public FeedConfig.AdConfig createAdConfig() {
        return new FeedConfig.AdConfig.Builder().build();
    }

    @Override
    public FeedConfig.Module createModuleConfig() {
        return new FeedConfig.Module.Builder().build();
    }

    @Override
    public FeedConfig.PageConfig createPageConfig() {
        return new FeedConfig.PageConfig.Builder()
                .setFeedLoadingContainer(new FortuneCatLoadingViewContainer())
                .build();
    }
}
