/*
 * Copies a user profile between UserEntity objects and the local stores in PassportManager and
 * InteractionManager, and keeps the user's last chosen address as JSON in KvStorge. cacheUserInfo
 * writes an entity field by field. getCachedUserInfo builds a new entity from the stored values,
 * so a round trip returns only the fields both functions handle. The address functions do their
 * storage work inside dispatchSerialWork, and the reader sends its result back through
 * dispatchMainLoopWork.
 */
package com.baidu.fortunecat.ui.my.edit

import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassAddressModel
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.my.interaction.InteractionManager
import com.baidu.fortunecat.utils.GsonUtils
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork

/**
 * A null user is ignored. With hasPhone false the stored phone is left alone, so a number saved
 * earlier survives an entity that lacks one.
 */
fun cacheUserInfo(user: UserEntity?, hasPhone: Boolean = true) {
    if (user == null) {
        return
    }

    PassportManager.saveUid(user.userID)
    PassportManager.savePortraitUrl(user.iconUrl)
    PassportManager.saveNickName(user.name)
    PassportManager.saveSex(user.sex)
    PassportManager.saveBirthday(user.birthDate)
    PassportManager.saveSign(user.sign)
    PassportManager.saveUserType(user.userType)
    PassportManager.saveBaiJiaType(user.baiJiaType)
    PassportManager.saveBaiJiaSign(user.baiJiaSign)

    if (hasPhone) {
        PassportManager.savePhone(user.phoneNum)
    }

    PassportManager.saveLiveAuth(user.liveAuths)
    PassportManager.saveCanEdit(user.canEdit)

    InteractionManager.saveFollowNum(user.followNum)
    InteractionManager.saveFansNum(user.fansNum)
    InteractionManager.savePraisedNum(user.praisedNum)
    InteractionManager.saveCouponNum(user.couponNum)
    InteractionManager.saveCouponUnRead(user.couponUnread)
}

/** Property form of getCachedUserInfo(), as MyFragment reads it. */
val cachedUserInfo: UserEntity
    /**
     * Without the JvmName this getter would compile to getCachedUserInfo() and clash with the
     * function below on the JVM. Each read builds a new entity.
     */
    @JvmName("cachedUserInfoProperty") get() = getCachedUserInfo()

fun getCachedUserInfo(): UserEntity {
    val userEntity = UserEntity()
    userEntity.userID = PassportManager.uid
    userEntity.iconUrl = PassportManager.portraitUrl
    userEntity.name = PassportManager.nickName
    userEntity.sex = PassportManager.sex
    userEntity.birthDate = PassportManager.birthday
    userEntity.sign = PassportManager.sign
    userEntity.phoneNum = PassportManager.phone
    userEntity.userType = PassportManager.userType
    userEntity.baiJiaType = PassportManager.baiJiaType
    val liveAuths: List<Int>? = PassportManager.liveAuthList
    // A null stored list keeps UserEntity's own default for liveAuths instead of overwriting it.
    if (liveAuths != null) {
        userEntity.liveAuths = liveAuths
    }

    userEntity.followNum = InteractionManager.followNum
    userEntity.fansNum = InteractionManager.fansNum
    userEntity.praisedNum = InteractionManager.praisedNum
    userEntity.couponNum = InteractionManager.couponNum
    userEntity.couponUnread = InteractionManager.couponUnRead

    return userEntity
}

fun getLastSelectedAddress(callback: (Boolean, PassAddressModel?) -> Unit) {
    // When the user is logged out the callback is never called, so callers must not wait on it.
    if (!PassportManager.isLogin) {
        return
    }

    dispatchSerialWork {
        val lastModel = KvStorge.getInstance().getString(KvStorge.KEY_USER_LAST_SELECTED_ADDRESS)
        // Missing, empty or unparsable data all end in callback(false, null); only a successful
        // parse reports true.
        if (lastModel == null || lastModel.isEmpty()) {
            dispatchMainLoopWork {
                callback(false, null)
            }

            return@dispatchSerialWork Unit
        }

        try {
            val addressModel = GsonUtils.getGson().fromJson(lastModel, PassAddressModel::class.java)

            dispatchMainLoopWork {
                callback(true, addressModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()

            dispatchMainLoopWork {
                callback(false, null)
            }
        }
    }
}

fun saveLastSelectedAddress(address: PassAddressModel?) {
    // A null address goes through Gson as the JSON text null. getLastSelectedAddress later parses
    // that into a null model and reports it with true.
    dispatchSerialWork {
        try {
            KvStorge.getInstance().setString(KvStorge.KEY_USER_LAST_SELECTED_ADDRESS, GsonUtils.getGson().toJson(address))
        } catch (e: Exception) {
        }
    }
}
