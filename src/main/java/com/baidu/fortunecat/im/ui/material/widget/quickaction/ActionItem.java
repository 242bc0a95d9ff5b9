package com.baidu.fortunecat.im.ui.material.widget.quickaction;

import android.graphics.drawable.Drawable;

/** One entry of the message menu (IMMenuDialog): an id, a title, an optional icon. */
public class ActionItem {
    private final int actionId;
    private final String title;
    private Drawable icon;
    /** -1: the menu's default colour; else a colour resource. */
    private int titleColor = -1;
    /** A sticky entry leaves the menu open when clicked. */
    private boolean sticky;

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean isSticky() {
        return sticky;
    }
}
