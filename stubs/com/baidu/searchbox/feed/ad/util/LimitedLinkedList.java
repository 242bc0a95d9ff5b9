// Stand-in for the feed SDK's bounded list (com.baidu.searchbox.feed.ad.util): keeps the newest items up to its limit.
package com.baidu.searchbox.feed.ad.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LimitedLinkedList<T> {
    private final int limit;
    private final LinkedList<Item<T>> items = new LinkedList<>();

    public LimitedLinkedList(int limit) {
        this.limit = limit;
    }

    public synchronized void append(Item<T> item) {
        items.addLast(item);
        while (items.size() > limit) {
            items.removeFirst();
        }
    }

    public synchronized List<T> values() {
        List<T> out = new ArrayList<>(items.size());
        for (Item<T> i : items) {
            out.add(i.value);
        }
        return out;
    }

    public synchronized int size() {
        return items.size();
    }

    public static class Item<T> {
        public final T value;

        public Item(T value) {
            this.value = value;
        }
    }
}
