package com.baidu.searchbox.feed.controller;

import com.baidu.searchbox.feed.model.DeleteItemData;

import java.util.ArrayList;

/**
 * Rows disliked on other pages (detail pages), waiting for the feed list to drop them.
 */
public final class PageDislikeDataManager {
    private static final PageDislikeDataManager INSTANCE = new PageDislikeDataManager();
    private final ArrayList<DeleteItemData> mDeleted = new ArrayList<>();

    private PageDislikeDataManager() {
    }

    public static PageDislikeDataManager getInstance() {
        return INSTANCE;
    }

    /** The waiting rows; the queue is empty afterwards. */
    public synchronized ArrayList<DeleteItemData> queryAndClear() {
        ArrayList<DeleteItemData> list = new ArrayList<>(mDeleted);
        mDeleted.clear();
        return list;
    }
}
