package com.baidu.ugc.ui.activity;

/**
 * 草稿列表页
 */
public class DraftListActivity extends BaseActivity {

    /**
     * 普通模式
     */
    public static final int NORMAL_MODE = 0;
    /**
     * 编辑模式
     */
    public static final int EDIT_MODE = 1;

    /*草稿箱的TabName为*/
    public static final String UGC_DRAFT_LIST_TAB = "draft_box";

}
