// Stand-in for the sign-in SDK's page look manager: keeps the title bar look and its button callback.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.TitleBtnCallback;

public class PassportViewManager {
    private static final PassportViewManager INSTANCE = new PassportViewManager();

    private TitleViewModule titleViewModule;
    private TitleBtnCallback titleBtnCallback;

    public static PassportViewManager getInstance() {
        return INSTANCE;
    }

    public void configTitle(TitleViewModule module) {
        this.titleViewModule = module;
    }

    public void setTitleBtnCallback(TitleBtnCallback callback) {
        this.titleBtnCallback = callback;
    }

    public static class TitleViewModule {
        public int bgColor;
        public int titleTextColor;
        public int leftBtnImgVisible;
        public int leftBtnImgResId;
    }
}
