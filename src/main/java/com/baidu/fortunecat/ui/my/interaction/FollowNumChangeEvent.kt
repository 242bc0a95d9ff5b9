/*
 * Event type with no fields; only its type carries meaning.
 */
package com.baidu.fortunecat.ui.my.interaction

class FollowNumChangeEvent
