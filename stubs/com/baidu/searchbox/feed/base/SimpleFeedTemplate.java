// Stand-in for the feed SDK's class-based template (com.baidu.searchbox.feed.base): a layout name, the row view class
// (built with its Context constructor) and the item data class (built with its no-argument constructor).
package com.baidu.searchbox.feed.base;

import android.content.Context;

import com.baidu.searchbox.feed.model.FeedItemData;

public class SimpleFeedTemplate implements IFeedTemplate {
    private final String name;
    private final Class<? extends FeedTemplate> viewClass;
    private final Class<? extends FeedItemData> dataClass;
    private final Policy policy;

    public SimpleFeedTemplate(String name, Class<? extends FeedTemplate> viewClass,
                              Class<? extends FeedItemData> dataClass, Policy policy) {
        this.name = name;
        this.viewClass = viewClass;
        this.dataClass = dataClass;
        this.policy = policy == null ? Policy.POLICY : policy;
    }

    @Override
    public String getName() {
        return name;
    }

    public Class<? extends FeedTemplate> getViewClass() {
        return viewClass;
    }

    public Class<? extends FeedItemData> getDataClass() {
        return dataClass;
    }

    @Override
    public FeedTemplate createItemView(Context context) {
        return policy.createView(viewClass, context);
    }

    @Override
    public FeedItemData createItemData() {
        return dataClass == null ? null : policy.createData(dataClass);
    }

    @Override
    public String toString() {
        return "SimpleFeedTemplate{" + name + "}";
    }

    /** How a template's view and data are made; POLICY uses the classes' constructors. */
    public static class Policy {
        public static final Policy POLICY = new Policy();

        public FeedTemplate createView(Class<? extends FeedTemplate> cls, Context context) {
            try {
                return cls.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create feed template " + cls.getName(), e);
            }
        }

        public FeedItemData createData(Class<? extends FeedItemData> cls) {
            try {
                return cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create feed data " + cls.getName(), e);
            }
        }
    }
}
