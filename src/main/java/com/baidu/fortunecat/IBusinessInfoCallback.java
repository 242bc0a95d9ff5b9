/*
 * Callback through which IImContext.getBusinessInfo delivers a UserEntity.
 */
package com.baidu.fortunecat;

import com.baidu.fortunecat.model.UserEntity;

public interface IBusinessInfoCallback {
    void onBusinessInfo(UserEntity userEntity);
}
