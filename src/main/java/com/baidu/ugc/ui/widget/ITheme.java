/*
 * Declares two callbacks that implementers receive with a String key.
 */
package com.baidu.ugc.ui.widget;

public interface ITheme {
    void onApplyTheme(String key);
    void onChangeTheme(String key);
}
