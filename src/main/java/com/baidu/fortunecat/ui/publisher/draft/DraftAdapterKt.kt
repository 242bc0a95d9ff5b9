package com.baidu.fortunecat.ui.publisher.draft

/**
 * Values for DraftAdapter.editMode: normal browsing versus multi-select editing.
 */
const val NORMAL_MODE = 0

const val EDIT_MODE = 1
