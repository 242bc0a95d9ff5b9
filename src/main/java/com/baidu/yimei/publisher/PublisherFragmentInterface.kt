/*
 * Hooks a host calls on a publisher page: permission results, the back key and selection state.
 */
package com.baidu.yimei.publisher

interface PublisherFragmentInterface {
    fun onPermissionGrant()
    fun onPermissionDeny()
    fun onBackKeyPressed(): Boolean
    fun setIsSelected(isSelected: Boolean)
}
