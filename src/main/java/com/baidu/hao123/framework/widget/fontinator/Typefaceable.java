package com.baidu.hao123.framework.widget.fontinator;

/**
 * Marker interface for views that support setting a Typeface.
 */
public interface Typefaceable {
}
