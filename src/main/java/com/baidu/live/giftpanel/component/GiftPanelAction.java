/*
 * Empty subclass of LiveAction that adds no fields or behavior of its own.
 */
package com.baidu.live.giftpanel.component;

import com.baidu.searchbox.live.frame.LiveAction;

public class GiftPanelAction extends LiveAction {
}
