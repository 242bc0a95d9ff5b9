package com.baidu.fortunecat.ui.templates.views

/**
 * Private ratio for this file; 0.671 makes one side about two thirds of the other.
 */
private const val WH_RATE = 0.671f
