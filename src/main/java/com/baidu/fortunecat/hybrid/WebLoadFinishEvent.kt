/*
 * An empty class with no fields, used as an event marker.
 */
package com.baidu.fortunecat.hybrid

class WebLoadFinishEvent
