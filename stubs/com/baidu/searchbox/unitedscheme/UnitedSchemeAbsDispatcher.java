// Stand-in for the scheme SDK's UnitedSchemeAbsDispatcher: handles the schemes of one module.
package com.baidu.searchbox.unitedscheme;

import android.content.Context;

public abstract class UnitedSchemeAbsDispatcher {
    public abstract String getDispatcherName();

    public abstract Class<? extends UnitedSchemeAbsDispatcher> getSubDispatcher(String action);

    public abstract boolean invoke(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler);
}
