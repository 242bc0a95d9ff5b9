// Stand-in for the feed SDK's template registry (com.baidu.searchbox.feed.base): the templates the host's collector
// supplies (collected once, on first use); a template's index in that list is its list view type.
package com.baidu.searchbox.feed.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedTemplateManager {
    public static final FeedTemplateManager SERVICE = new FeedTemplateManager();

    private Collector collector;
    private List<IFeedTemplate> templates;

    public interface Collector {
        List<IFeedTemplate> collect();
    }

    public synchronized void setCollector(Collector collector) {
        this.collector = collector;
        this.templates = null;
    }

    private synchronized List<IFeedTemplate> templates() {
        if (templates == null) {
            List<IFeedTemplate> list = collector == null ? null : collector.collect();
            templates = list == null ? Collections.emptyList() : new ArrayList<>(list);
        }
        return templates;
    }

    /** The view type of a layout name, or -1 when no template serves it. */
    public int indexOf(String layout) {
        if (TextUtils.isEmpty(layout)) {
            return -1;
        }
        List<IFeedTemplate> list = templates();
        for (int i = 0; i < list.size(); i++) {
            if (layout.equals(list.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    public int indexOf(IFeedTemplate template) {
        return template == null ? -1 : templates().indexOf(template);
    }

    public IFeedTemplate getFeedTemplate(int viewType) {
        List<IFeedTemplate> list = templates();
        return viewType >= 0 && viewType < list.size() ? list.get(viewType) : IFeedTemplate.NO_MATCH;
    }

    public IFeedTemplate getFeedTemplate(String layout) {
        return getFeedTemplate(indexOf(layout));
    }

    public List<IFeedTemplate> getTemplates() {
        return Collections.unmodifiableList(templates());
    }
}
