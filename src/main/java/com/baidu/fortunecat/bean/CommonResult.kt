/*
 * Reply with no payload beyond the error fields inherited from BaseBean.
 */
package com.baidu.fortunecat.bean

class CommonResult : BaseBean() {
}
