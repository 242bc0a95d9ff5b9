/*
 * Empty marker event class with no fields or behaviour.
 */
package com.baidu.fortunecat.core.ioc.config

class OnConfigUpdatedEvent
