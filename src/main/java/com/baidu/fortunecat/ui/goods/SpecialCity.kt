/*
 * Lists four cities, each constant carrying its Chinese city name.
 */
package com.baidu.fortunecat.ui.goods

enum class SpecialCity(val cityName: String) {
    BEI_JING("北京"), TIAN_JIN("天津"), CHONG_QIN("重庆"), SHANG_HAI("上海")
}
