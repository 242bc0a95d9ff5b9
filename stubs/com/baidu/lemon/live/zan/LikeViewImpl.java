// Stand-in for the live glue's like animation view (com.baidu.lemon.live.zan.LikeViewImpl) that
// the like SDK draws its hearts with (a renderer here).
package com.baidu.lemon.live.zan;

public class LikeViewImpl {
}
