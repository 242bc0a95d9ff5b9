/*
 * Lists three appearance modes: default, white and brown.
 */
package com.baidu.fortunecat.baseui.loadstate

enum class LoadDataModeState {
    DEFAULT,
    WHITE,
    BROWN
}
