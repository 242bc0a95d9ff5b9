/*
 * Converts Gson-parsed feed models into the app's entity types, and comment entities back again.
 * toCardEntity picks a card subclass by gemType, sets that subclass's video, live or image fields,
 * and calls initCardByCommonModel for the shared fields. initCardByCommonModel in turn uses the
 * Author, ImageInfo, Share, TopicInfo and Comment converters. The reverse path runs from
 * convertRelatedCommentsToCommentList through convertCommentEntityToComment to
 * convertUserEntityToAuthor. Missing numbers mostly fall back to 0, and a null nested object
 * leaves the matching entity field null.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.ShareEntity
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.model.VideoCardEntity

/**
 * Copies the fields shared by every card type; gemType fills both cardType and contentType, counts
 * are narrowed from Long with toInt, and null numbers become 0.
 */
private fun FocusItemModel.initCardByCommonModel(entity: CardEntity) {
    entity.cardID = gemId
    entity.cardType = gemType ?: 0
    entity.contentType = gemType ?: 0
    entity.likeNum = likeNum?.toInt() ?: 0
    // Liked only when isLike equals 1; null or any other value gives false.
    entity.isLike = isLike == 1
    entity.commentNum = commentNum?.toInt() ?: 0
    entity.author = author?.toUserEntity()
    entity.readNum = viewNum?.toInt() ?: 0
    entity.verifyStatus = auditStatus ?: 0
    entity.cover = cover?.toImageEntity()
    entity.createDate = pubTime ?: 0
    entity.title = title
    entity.content = content
    entity.shareData = share?.toShareEntity()
    entity.relatedTopic = topic?.toTopicEntity()
    entity.identifyStatus = identifyStatus
    // relatedComment is always a new list and never null, even when commentList is null, in which
    // case it stays empty.
    val list = ArrayList<CommentEntity>()
    entity.relatedComment = list
    for (commentInfo in commentList ?: emptyList()) {
        list.add(commentInfo.toCommentEntity())
    }
}

/**
 * A missing userType or feedType defaults to 1 and a missing followStatus to 0; thirdId is not
 * copied here, although convertUserEntityToAuthor copies it back.
 */
fun Author.toUserEntity(): UserEntity {
    return UserEntity().apply {
        userID = this@toUserEntity.uid
        name = this@toUserEntity.nickname
        iconUrl = this@toUserEntity.avatar
        userType = this@toUserEntity.userType ?: 1
        isAnchor = this@toUserEntity.isAnchor == 1
        liveAuths = this@toUserEntity.liveAuth
        liveType = this@toUserEntity.liveType
        followState = this@toUserEntity.followStatus ?: 0
        baiJiaSign = this@toUserEntity.baijiaSign
        baiJiaType = this@toUserEntity.baijiaType
        feedType = this@toUserEntity.feedType ?: 1
        liveScheme = this@toUserEntity.liveScheme
    }
}

/**
 * Maps topicId to cardId and replyId to commentId; a null author leaves user null.
 */
fun Comment.toCommentEntity(): CommentEntity {
    val commentEntity = CommentEntity()
    val user = author?.toUserEntity()
    commentEntity.cardId = topicId
    commentEntity.commentId = replyId
    commentEntity.content = content
    commentEntity.user = user
    return commentEntity
}

fun TopicInfo.toTopicEntity(): TopicEntity {
    return TopicEntity().apply {
        topicId = this@toTopicEntity.topicId
        name = this@toTopicEntity.title
    }
}

/**
 * An absent url, content or title becomes an empty string rather than null, while a missing image
 * stays null.
 */
fun Share.toShareEntity(): ShareEntity {
    return ShareEntity().apply {
        image = this@toShareEntity.image?.toImageEntity()
        url = this@toShareEntity.url ?: ""
        content = this@toShareEntity.content ?: ""
        title = this@toShareEntity.title ?: ""
    }
}

/**
 * A null height, width or format becomes 0, but imageUrl keeps a null url.
 */
fun ImageInfo.toImageEntity(): ImageEntity {
    return ImageEntity().apply {
        imageUrl = this@toImageEntity.url
        height = this@toImageEntity.height ?: 0
        width = this@toImageEntity.width ?: 0
        format = this@toImageEntity.format ?: 0
    }
}

/**
 * Chooses the subclass by gemType: 2, 4 and 6 give a VideoCardEntity, 8 and 10 a LiveCardEntity,
 * and any other value, null included, a ForumCardEntity; although the return type is nullable,
 * every branch returns a card.
 */
fun FocusItemModel.toCardEntity(): CardEntity? {
    return when (gemType) {
        2 -> {
            VideoCardEntity().apply {
                this@toCardEntity.initCardByCommonModel(this)
                duration = video?.duration ?: 0
                videoUrl = video?.playUrl
                width = video?.videoWidth ?: 0
                height = video?.videoHeight ?: 0
            }
        }
        4 -> {  //视频
            VideoCardEntity().apply {
                this@toCardEntity.initCardByCommonModel(this)
                duration = video?.duration ?: 0
                videoUrl = video?.playUrl
                width = video?.videoWidth ?: 0
                height = video?.videoHeight ?: 0
            }
        }
        6 -> {  //短视频
            VideoCardEntity().apply {
                this@toCardEntity.initCardByCommonModel(this)
                duration = video?.duration ?: 0
                videoUrl = video?.playUrl
                width = video?.videoWidth ?: 0
                height = video?.videoHeight ?: 0
            }
        }
        // Here the live and video fields are set before initCardByCommonModel, and none of them is
        // among the shared fields that call writes.
        10 -> { // 短视频直播
            LiveCardEntity().apply {
                liveStatus = live?.liveStatus ?: 0
                liveId = live?.liveId
                liveViewNum = live?.viewNum ?: 0
                liveType = live?.liveType
                videoUrl = video?.playUrl
                width = video?.videoWidth ?: 0
                height = video?.videoHeight ?: 0
                duration = video?.duration ?: 0
                liveScheme = this@toCardEntity.live?.liveScheme
                this@toCardEntity.initCardByCommonModel(this)
            }
        }
        8 -> {  // 直播
            LiveCardEntity().apply {
                liveStatus = live?.liveStatus ?: 0
                liveId = live?.liveId
                liveViewNum = live?.viewNum ?: 0
                liveType = live?.liveType
                videoUrl = video?.playUrl
                width = video?.videoWidth ?: 0
                height = video?.videoHeight ?: 0
                duration = video?.duration ?: 0
                liveScheme = this@toCardEntity.live?.liveScheme
                this@toCardEntity.initCardByCommonModel(this)
            }
        }
        else -> {
            // For example, a gemType of 1 or null lands here; a null imgList leaves images null
            // instead of giving an empty list.
            ForumCardEntity().apply {
                this@toCardEntity.initCardByCommonModel(this)
                images = this@toCardEntity.imgList?.toImageEntityList()
                imageFormat = this@toCardEntity.imageFormat
            }
        }
    }
}


/**
 * Folds into one ArrayList, appending each converted image in input order; an empty input gives an
 * empty list.
 */
private fun List<ImageInfo>.toImageEntityList(): List<ImageEntity> {
    return this.fold(arrayListOf()) {
        list, image ->
        list.add(image.toImageEntity())
        list
    }
}

/**
 * Reverses toCommentEntity for the fields it carries; pubTime and parentId stay null.
 */
fun convertCommentEntityToComment(commentEntity:CommentEntity): Comment {
    val result = Comment()
    result.topicId = commentEntity.cardId
    result.replyId = commentEntity.commentId
    result.content = commentEntity.content
    result.author = convertUserEntityToAuthor(commentEntity.user)
    return result
}

/**
 * Returns null for a null input; otherwise returns a new mutable list with one Comment per entity,
 * in the same order.
 */
fun convertRelatedCommentsToCommentList(relatedComment:List<CommentEntity>?): List<Comment>? {
    return relatedComment?.let {
        val result = emptyList<Comment>().toMutableList()
        relatedComment.mapTo(result) {
            convertCommentEntityToComment(it)
        }
        result
    }
}

/**
 * A null input gives null; userType and feedType are copied as they are, with no default.
 */
fun convertUserEntityToAuthor(userEntity: UserEntity?): Author? {
    return userEntity?.let {
        Author().apply {
            avatar = userEntity.iconUrl
            uid = userEntity.userID
            nickname = userEntity.name
            userType = userEntity.userType
            // A null isAnchor in an original Author became false in toUserEntity, so it comes back
            // here as 0, not null.
            isAnchor = if (userEntity.isAnchor) 1 else 0
            liveAuth = userEntity.liveAuths
            liveType = userEntity.liveType
            baijiaType = userEntity.baiJiaType
            baijiaSign = userEntity.baiJiaSign
            followStatus = userEntity.followState
            feedType = userEntity.feedType
            thirdId = userEntity.thirdId
            liveScheme = userEntity.liveScheme
        }
    }
}
