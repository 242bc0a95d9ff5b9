@file:JvmName("CreatePostActivityKt")

package com.baidu.fortunecat.ui.publisher.post

/**
 * The key string is draft_entity, not the constant's name.
 */
const val RESTORE_ARTICLE_ENTITY = "draft_entity"
