/*
 * Gives the live module its account view by reading PassportManager anew on every access. It
 * covers login state, UID, a UserInfo snapshot and login listeners, and routes tagged encryption
 * and decryption through SocialEncodeUtils.
 */
package com.baidu.fortunecat.core.ioc.live

import android.content.Context
import com.baidu.fortune.live.entity.UserInfo
import com.baidu.fortune.live.ioc.AccountContext
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.account.utils.SocialEncodeUtils

@Service
@Singleton
class AccountContextImpl : AccountContext {
    override val isLogin: Boolean
        get() = PassportManager.isLogin()
    override fun login(ctx: Context, li: (code: Int) -> Unit) {
        PassportManager.login {
            // Turns the boolean login result into a code: success gives 0, failure gives -1.
            li(if (it) 0 else -1);
        }
    }

    override val UID: String
        get() = PassportManager.passportUid ?: ""
    override val userInfo: UserInfo?
        get() = if (isLogin) {
            UserInfo(
                    bduss = PassportManager.bduss,
                    protrait = PassportManager.portraitUrl,
                    displayname = PassportManager.nickName,
                    nickName = PassportManager.nickName,
                    uk = PassportManager.passportUid,
                    uid = SocialEncodeUtils.getSocialEncryption(PassportManager.uid, "baiduuid_"),
            )
        } else {
            null
        }

    override fun addLoginStatusChangedListener(li: (status: Boolean) -> Unit) {
        // If loginStatusCallbacks is null, adding and removing are skipped and no error is raised.
        PassportManager.loginStatusCallbacks?.add(li);
    }

    override fun removeLoginStatusChangedListener(li: (status: Boolean) -> Unit) {
        PassportManager.loginStatusCallbacks?.remove(li);
    }

    override fun decrypt(plaintext: String, tag: String): String =
        SocialEncodeUtils.getSocialDecrypt(plaintext, tag)

    override fun encrypt(plaintext: String, tag: String): String =
        SocialEncodeUtils.getSocialEncryption(plaintext, tag)
}
