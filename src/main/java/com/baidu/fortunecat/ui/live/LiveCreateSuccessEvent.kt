/*
 * Event with no fields that reports a live stream was created.
 */
package com.baidu.fortunecat.ui.live

class LiveCreateSuccessEvent
