/*
 * Holds a SQL string and the placeholder items found in it, in start-index order; getItem(i) is
 * paired with argument i during substitution, so itemSize must equal the argument count.
 */
package com.baidu.scan.safesdk.safesql;

import java.util.List;

public class Placeholder {

    private String sql;

    private List<PlaceholderItem> placeholders;

    public Placeholder(String sql, List<PlaceholderItem> placeholders) {
        this.sql = sql;
        this.placeholders = placeholders;
    }

    public PlaceholderItem getItem(int i) {
        return placeholders.get(i);
    }

    public List<PlaceholderItem> getPlaceholders() {
        return placeholders;
    }

    public String getSql() {
        return sql;
    }

    public int itemSize() {
        return placeholders.size();
    }
}
