/*
 * List adapter base that tells subclasses, on each getView call, whether a row should reapply the
 * theme. The row view's tag, when it is a BaseHolder, records the theme name last applied, and it
 * is compared with ThemeManager's current theme.
 */
package com.baidu.hao123.framework.data.adapter;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.hao123.framework.manager.ThemeManager;

public abstract class BaseAdapter extends android.widget.BaseAdapter {

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored rather than passed to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder = null;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof BaseHolder) {
            holder = (BaseHolder) convertView.getTag();
        }
        // New rows, and rows whose tag is not a BaseHolder, always get true.
        return getView(position, convertView, parent, holder == null ? true : holder.isThemeChanged());
    }

    public abstract View getView(int position, View convertView, ViewGroup parent, boolean changeTheme);

    public static abstract class BaseHolder {
        public String currentTheme;

        /**
         * Returns true and records the new name when the theme differs, e.g. currentTheme "A" and
         * current "B" gives true and stores "B", and the next call gives false. An empty theme
         * returns true every time and stores nothing.
         */
        public boolean isThemeChanged() {
            String t = ThemeManager.get().getTheme();
            if (TextUtils.isEmpty(t)) { return true; }

            if (t.equals(currentTheme)) {
                return false;
            } else {
                currentTheme = t;
                return true;
            }
        }
    }
}
