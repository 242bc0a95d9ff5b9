/*
 * Marker event asking for hot-search keywords; it carries no data.
 */
package com.baidu.searchbox.pages

class RequestHotSearchKeywordEvent
