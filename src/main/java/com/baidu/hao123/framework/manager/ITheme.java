/*
 * Two callbacks taking a theme id: one for change, one for apply.
 */
package com.baidu.hao123.framework.manager;

public interface ITheme {

    public void onChangeTheme(String themeId);

    public void onApplyTheme(String themeId);
}
