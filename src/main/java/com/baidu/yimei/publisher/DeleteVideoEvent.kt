/*
 * Fieldless marker type. It is not a data class, so two instances compare only by identity.
 */
package com.baidu.yimei.publisher

class DeleteVideoEvent {

}
