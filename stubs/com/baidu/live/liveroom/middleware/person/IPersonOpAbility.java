// Stand-in for the live SDK's IPersonOpAbility (not served by any registry): user-card, ban and admin requests of a live room.
package com.baidu.live.liveroom.middleware.person;

public interface IPersonOpAbility {
    void requestPersonInfo(long userId, PersonInfoResultCallback callback);

    void requestPersonOperation(long userId, int action, int type, PersonOperationResultCallback callback);

    void requestAdminList(AdminListResultCallback callback);

    void requestForbidInfo(int page, int pageSize, boolean reqAll, ForbidListResultCallback callback);

    void requestLiveChatBlackList(int page, int pageSize, boolean reqAll, LiveChatBlackListResultCallback callback);
}
