/*
 * Setup values: a page context, a source type, a master flag and a log tag.
 */
package com.baidu.live.giftshow.controller;

import com.baidu.live.runtime.TbPageContext;

public class OffiNotiInitConfig {

    public static final String TAG = "OfficialNotice";
    
    public TbPageContext pageContext;

    public String fromType;

    public boolean isFromMaster;
}
