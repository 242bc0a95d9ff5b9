/*
 * A class with no state or members; an instance carries nothing beyond its type.
 */
package com.baidu.fortunecat.ui.identify.publish.data

class ReeditSuccessEvent
