package com.baidu.live.giftpanel.container;

/** The gift panel's official-announcement part (AlaGiftTabView keeps a reference; the panel shows it through iv_official). */
public class AlaGiftOfficialController {
}
