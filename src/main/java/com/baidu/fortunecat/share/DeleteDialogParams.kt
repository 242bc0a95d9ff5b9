/*
 * Bundles a delete confirmation's text and callbacks, and confirmClick receives id back.
 */
package com.baidu.fortunecat.share

data class DeleteDialogParams(
        var id: String? = null,
        var title: String? = null,
        var content: String? = null,
        var confirmClick: ((String?) -> Unit)? = null,
        var cancelClick: (() -> Unit)? = null)
