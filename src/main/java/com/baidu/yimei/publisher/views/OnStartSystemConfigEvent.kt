package com.baidu.yimei.publisher.views

/**
 * Posted when the system permission settings screen is opened.
 */
class OnStartSystemConfigEvent()
