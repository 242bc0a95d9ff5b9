/*
 * Handles unified-scheme calls for the multiTab module, whose one known action opens the tab
 * management screen. invoke checks the action path, returns early for verify-only calls, logs the
 * invocation, then routes to a handler. Each handler fills entity.result and returns whether the
 * scheme was handled. Any other path gets an error result and a logged invalid-scheme event.
 */
package com.baidu.searchbox.feed.tab.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.util.android.ActivityUtils;
import com.baidu.pyramid.annotation.Service;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.manage.MultiTabManagerActivity;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeAbsDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.UnitedSchemeStatisticUtil;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

import java.util.ArrayList;

/**
 * tab相关的统一scheme调度器
 */
@Service
public class UnitedSchemeMultiTabDispatcher extends UnitedSchemeBaseDispatcher {
    private static final String TAG = "UnitedSchemeFeedDispatcher";
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    public static final String MODULE_MULTI_TAB = "multiTab";

    private static final String ACTION_MANAGE_MULTI_TAB = "manageMultiTab";

    /**
     * Passes the ids of the tabs now shown to MultiTabManagerActivity under the key
     * currentTabIdList. With a null or empty list the intent carries no extras. After the start is
     * requested, the callback gets code 0 and true is returned.
     */
    private boolean handleManageMultiTab(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler) {
        ArrayList<String> currentTabIdList = TabNavDataManager.getInstance().getCurrentShowTabIdList(FeedRuntime.getAppContext());
        Bundle bundle = new Bundle();
        if (currentTabIdList != null && currentTabIdList.size() > 0) {
            bundle.putStringArrayList("currentTabIdList", currentTabIdList);
        }

        Intent intent = new Intent();
        intent.setClass(context, MultiTabManagerActivity.class);
        if (bundle.size() > 0) {
            intent.putExtras(bundle);
        }
        ActivityUtils.startActivitySafely(context, intent);
        entity.result = UnitedSchemeUtility.callCallback(callbackHandler, entity, 0);
        return true;
    }

    /**
     * This is reached only after the invocation was logged, so an unknown action is reported both
     * as an invoke and as an invalid scheme. Its result code is 302.
     */
    private boolean handleUnknownAction(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler) {
        UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.getUri(), "unknown action");
        entity.result = UnitedSchemeUtility.wrapCallbackParams(302);
        return false;
    }

    @Override
    public boolean invoke(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler) {
        String path = entity.getPath(false);
        // An empty path fails even for verify-only calls, but the invalid-scheme event is logged
        // only for real calls.
        if (TextUtils.isEmpty(path)) {
            if (!entity.isOnlyVerify()) {
                UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.getUri(), "no action");
            }
            entity.result = UnitedSchemeUtility.wrapCallbackParams(201);
            return false;
        }
        // Verify-only calls with any non-empty path succeed here, before the action name is
        // checked, so an unknown action still verifies as true.
        if (entity.isOnlyVerify()) {
            return true;
        } else {
            UnitedSchemeStatisticUtil.doUBCForSchemeInvoke(entity.getSource(), entity.getUri());
        }
        if (TextUtils.equals(path, ACTION_MANAGE_MULTI_TAB)) {
            return handleManageMultiTab(context, entity, callbackHandler);
        } else {
            return handleUnknownAction(context, entity, callbackHandler);
        }
    }

    @Override
    public String getDispatcherName() {
        return MODULE_MULTI_TAB;
    }

    @Override
    public Class<? extends UnitedSchemeAbsDispatcher> getSubDispatcher(String action) {
        // No action is delegated to a sub-dispatcher, because invoke handles every path itself.
        return null;
    }
}
