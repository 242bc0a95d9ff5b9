/*
 * Supplies FeedTemplateManager with feed templates, each tying a layout name to a view class and a
 * data class. The list starts with the legacy header and footer, then fixed recommend, follow,
 * KOL, topic, banner and hot-topic entries. The six live templates are appended only when the
 * global live switch reads "true". Several layout names reuse one view/data combination through
 * the private class pairs at the end of the file, and every entry built here goes through the same
 * three-argument makeTemplate.
 */
package com.baidu.fortunecat.ui.feed

import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.configs.KEY_SP_SHOW_LIVE
import com.baidu.fortunecat.ui.templates.FeedTemplate
import com.baidu.fortunecat.ui.templates.FocusItemTemplate
import com.baidu.fortunecat.ui.templates.FocusKOLContentListTemplate
import com.baidu.fortunecat.ui.templates.FocusKOLUserListTemplate
import com.baidu.fortunecat.ui.templates.GrassTopicItemView
import com.baidu.fortunecat.ui.templates.LiveFocusTemplate
import com.baidu.fortunecat.ui.templates.LiveFocusTopUserListTemplate
import com.baidu.fortunecat.ui.templates.LiveItemTemplate
import com.baidu.fortunecat.ui.templates.LiveRecommendTemplate
import com.baidu.fortunecat.ui.templates.LiveTabForecastBannerTemplate
import com.baidu.fortunecat.ui.templates.RecommendItemTemplate
import com.baidu.fortunecat.ui.templates.RecommendTabHotTopicsTemplate
import com.baidu.fortunecat.ui.templates.TopicItemView
import com.baidu.searchbox.feed.base.FeedTemplateManager
import com.baidu.searchbox.feed.base.IFeedTemplate
import com.baidu.searchbox.feed.base.SimpleFeedTemplate
import com.baidu.searchbox.feed.factory.LegacyFeedTemplates
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.FocusItemData
import com.baidu.searchbox.feedmodels.FocusKOLContentListItemData
import com.baidu.searchbox.feedmodels.FocusKOLUserListItemData
import com.baidu.searchbox.feedmodels.HotTopicListItemData
import com.baidu.searchbox.feedmodels.LiveFocusTopUserListItemData
import com.baidu.searchbox.feedmodels.LiveForecastBannerItemData
import com.baidu.searchbox.feedmodels.LiveItemData
import com.baidu.searchbox.feedmodels.RecommendItemData
import com.baidu.searchbox.feedmodels.TopicItemData
import kotlin.reflect.KClass

class TemplatesCollector: FeedTemplateManager.Collector {
    /**
     * Builds a fresh list on each call and reads the live switch at that moment, so a changed
     * switch only affects later collections.
     */
    override fun collect(): MutableList<IFeedTemplate> {
        // With the switch off, the list holds 20 entries: header and footer, six recommend, six
        // follow, and six single entries (kol_follow through topic_list). With the switch on, it
        // holds 26.
        val list = mutableListOf(
            LegacyFeedTemplates.VIEW_TYPE_HEADER,
            LegacyFeedTemplates.VIEW_TYPE_FOOTER,
            // 推荐
            makeTemplate("article", RECOMMEND_CLASS_PAIR),
            makeTemplate("sarticle", RECOMMEND_CLASS_PAIR),
            makeTemplate("video", RECOMMEND_CLASS_PAIR),
            makeTemplate("svideo", RECOMMEND_CLASS_PAIR),
            makeTemplate("particle", RECOMMEND_CLASS_PAIR),
            makeTemplate("pvideo", RECOMMEND_CLASS_PAIR),
            // 关注
            makeTemplate("article_follow", FOCUS_CLASS_PAIR),
            makeTemplate("sarticle_follow", FOCUS_CLASS_PAIR),
            makeTemplate("video_follow", FOCUS_CLASS_PAIR),
            makeTemplate("svideo_follow", FOCUS_CLASS_PAIR),
            makeTemplate("particle_follow", FOCUS_CLASS_PAIR),
            makeTemplate("pvideo_follow", FOCUS_CLASS_PAIR),
            // KOL用户列表
            makeTemplate("kol_follow", FocusKOLUserListTemplate::class, FocusKOLUserListItemData::class),
            // KOL内容列表
            makeTemplate("kol_pub_follow", FocusKOLContentListTemplate::class, FocusKOLContentListItemData::class),
            // 主题信息流
            makeTemplate("topic", TopicItemView::class, TopicItemData::class),
            // grass主题信息流
            makeTemplate("grass", GrassTopicItemView::class, TopicItemData::class),
            // 直播预告Banner
            makeTemplate("banner_live", LiveTabForecastBannerTemplate::class, LiveForecastBannerItemData::class),
            // 热门话题列表
            makeTemplate("topic_list", RecommendTabHotTopicsTemplate::class, HotTopicListItemData::class)
        )
        // 直播模板开关
        if(GlobalConfigManager.getValueByKey(KEY_SP_SHOW_LIVE) == "true") {
            // The comparison is exact and case-sensitive; any value other than the string "true"
            // leaves all live templates out.
            list.addAll(
                listOf(
                    // 直播推荐样式 信息流
                    makeTemplate("live", LiveRecommendTemplate::class, RecommendItemData::class),
                    // 直播回放的关注 信息流
                    makeTemplate("replay_follow", LiveFocusTemplate::class, FocusItemData::class),
                    // 直播(正直播) 信息流
                    makeTemplate("live_live", LiveItemTemplate::class, LiveItemData::class),
                    // 回放 信息流
                    makeTemplate("replay_live", LiveItemTemplate::class, LiveItemData::class),
                    // 预告(预告) 信息流
                    makeTemplate("yugao_live", LiveItemTemplate::class, LiveItemData::class),
                    // 关注的主播列表 信息流
                    makeTemplate("anchor_follow", LiveFocusTopUserListTemplate::class, LiveFocusTopUserListItemData::class)
                )
            )
        }
        // The list is returned as a mutable list, so the caller can still add or remove entries.
        return list
    }

    /**
     * Converts the Kotlin classes to Java classes for SimpleFeedTemplate. It gives every template
     * created here the same SimpleFeedTemplate.Policy.POLICY; the header and footer entries do not
     * come from this method.
     */
    private fun makeTemplate(name: String, templateCls: KClass<out FeedTemplate>, dataCls: KClass<out FeedItemData>): SimpleFeedTemplate {
        return SimpleFeedTemplate(
            name,
            templateCls.java,
            dataCls.java,
            SimpleFeedTemplate.Policy.POLICY
        )
    }

    /**
     * Unpacks the pair with the first class as the view and the second as the data class.
     */
    private fun makeTemplate(name: String, clsPair: Pair<KClass<out FeedTemplate>, KClass<out FeedItemData>>): SimpleFeedTemplate {
        return makeTemplate(name, clsPair.first, clsPair.second)
    }

}
/**
 * Shared by the six recommend layout names; "live" also uses RecommendItemData but with a
 * different view class.
 */
private val RECOMMEND_CLASS_PAIR = RecommendItemTemplate::class to RecommendItemData::class
/**
 * Shared by the six follow layout names; "replay_follow" uses the same FocusItemData with
 * LiveFocusTemplate instead.
 */
private val FOCUS_CLASS_PAIR = FocusItemTemplate::class to FocusItemData::class
