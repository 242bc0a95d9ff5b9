/*
 * Holds one float per image corner, each starting at 0, used to round that corner.
 */
package com.baidu.fortunecat.ui.templates.focus

class RoundCornerEntity {
    var leftTopCorner = 0f
    var rightTopCorner = 0f
    var leftBottomCorner = 0f
    var rightBottomCorner = 0f
}
