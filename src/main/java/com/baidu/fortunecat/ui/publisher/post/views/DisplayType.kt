/*
 * Sets which crop ratios the crop screen offers as buttons.
 */
package com.baidu.fortunecat.ui.publisher.post.views

enum class DisplayType {
    DISPLAY_ORI,        //原图
    DISPLAY_3_4,        //3:4
    DISPLAY_1_1,        //1:1
    DISPLAY_3_4_WITH_1_1,   //3:4和1:1
    DISPLAY_ALL         //原图、3:4、1:1
}
