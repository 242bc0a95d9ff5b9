/*
 * Extends the IM SDK's PaInfo with a verification flag URL and a role status, and seeds the
 * inherited user name, nick name and avatar from a UserEntity. The entity's name fills both
 * username and nickname. A null entity leaves those inherited fields untouched. The two added
 * fields stay null and 0 until their setters are called.
 */
package com.baidu.fortunecat;

import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.fortunecat.model.UserEntity;

public class FcPaInfo extends PaInfo {
    public String verifyFlagUrl;
    public int roleStatus;

    public FcPaInfo(UserEntity userEntity) {
        if (userEntity != null) {
            setUsername(userEntity.getName());
            setNickName(userEntity.getName());
            setAvatar(userEntity.getIconUrl());
        }
    }

    public int getRoleStatus() {
        return roleStatus;
    }

    public String getVerifyFlagUrl() {
        return verifyFlagUrl;
    }

    public void setRoleStatus(int roleStatus) {
        this.roleStatus = roleStatus;
    }

    public void setVerifyFlagUrl(String verifyFlagUrl) {
        this.verifyFlagUrl = verifyFlagUrl;
    }

}
