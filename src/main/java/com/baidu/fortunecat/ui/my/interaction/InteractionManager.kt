/*
 * Saves and reads the follow, fans, praised and coupon counts, plus a coupon-unread flag, in
 * KvStorge under fixed keys. Each save turns a null count into 0. If KvStorge.getInstance()
 * returns null, a save is dropped, and getters return 0 or false. The properties only delegate to
 * the getters, so every access reads storage again and nothing is cached.
 */
package com.baidu.fortunecat.ui.my.interaction

import com.baidu.fortunecat.data.KvStorge

object InteractionManager {

    /**
     * Only this key is public, so code outside the object can use the follow-count key directly.
     */
    const val KEY_FOLLOW_NUM = "key_follow_num"
    private const val KEY_FANS_NUM = "key_fans_num"
    private const val KEY_PRAISED_NUM = "key_praised_num"
    private const val KEY_COUPON_NUM = "key_coupon_num"
    private const val KEY_COUPON_UNREAD = "key_coupon_unread"

    fun saveFollowNum(followNum: Int?) {
        KvStorge.getInstance()?.setInt(KEY_FOLLOW_NUM, followNum ?: 0)
    }

    fun saveFansNum(fansNum: Int?) {
        KvStorge.getInstance()?.setInt(KEY_FANS_NUM, fansNum ?: 0)
    }

    fun savePraisedNum(praisedNum: Int?) {
        KvStorge.getInstance()?.setInt(KEY_PRAISED_NUM, praisedNum ?: 0)
    }

    fun saveCouponNum(couponNum: Int?) {
        KvStorge.getInstance()?.setInt(KEY_COUPON_NUM, couponNum ?: 0)
    }

    fun saveCouponUnRead(isUnRead: Boolean) {
        KvStorge.getInstance()?.setBoolean(KEY_COUPON_UNREAD, isUnRead)
    }

    // Property forms, as most callers read them (InteractionManager.followNum, ...).
    val followNum: Int @JvmName("followNumProperty") get() = getFollowNum()
    val fansNum: Int @JvmName("fansNumProperty") get() = getFansNum()
    val praisedNum: Int @JvmName("praisedNumProperty") get() = getPraisedNum()
    val couponNum: Int @JvmName("couponNumProperty") get() = getCouponNum()
    val couponUnRead: Boolean @JvmName("couponUnReadProperty") get() = getCouponUnRead()

    fun getFollowNum(): Int {
        // With no storage instance this returns 0, for example followNum reads 0 even after
        // saveFollowNum(5).
        return KvStorge.getInstance()?.getInt(KEY_FOLLOW_NUM) ?: 0
    }

    fun getFansNum(): Int {
        return KvStorge.getInstance()?.getInt(KEY_FANS_NUM) ?: 0
    }

    fun getPraisedNum(): Int {
        return KvStorge.getInstance()?.getInt(KEY_PRAISED_NUM) ?: 0
    }

    fun getCouponNum(): Int {
        return KvStorge.getInstance()?.getInt(KEY_COUPON_NUM) ?: 0
    }

    fun getCouponUnRead(): Boolean {
        // With no storage instance the flag reads false.
        return KvStorge.getInstance()?.getBoolean(KEY_COUPON_UNREAD) ?: false
    }

}
