/*
 * Describes one placeholder found in SQL text: its kind ("?", "table", "col", "order", "in" or
 * "like") and its span, startIndex inclusive and endIndex exclusive, in the original unmodified
 * string.
 */
package com.baidu.scan.safesdk.safesql;

public class PlaceholderItem {

    private int startIndex;
    private int endIndex;
    private String name;

    /**
     * Set only for like items: the quoted text before and after :LIKE, wrapped around the argument
     * value; null otherwise.
     */
    private String prefix;
    private String suffix;

    public PlaceholderItem(String name, int startIndex, int endIndex) {
        this.name = name;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getSuffix() {
        return suffix;
    }

    public PlaceholderItem(String name, int startIndex, int endIndex, String prefix, String suffix) {
        this(name, startIndex, endIndex);
        this.prefix = prefix;
        this.suffix = suffix;
    }
}
