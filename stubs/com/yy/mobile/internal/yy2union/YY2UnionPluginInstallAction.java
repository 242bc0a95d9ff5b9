// Stand-in for the YY live SDK's YY2UnionPluginInstallAction (com.yy.mobile.internal.yy2union): the
// host loads and installs YY plugins; results come as (success, plugin info).
package com.yy.mobile.internal.yy2union;

import androidx.core.util.Consumer;
import kotlin.Pair;

public interface YY2UnionPluginInstallAction {
    void loadPlugin(String packageName, Consumer<Pair<Boolean, PluginInfo>> callback);

    boolean isPluginLoaded(String packageName);

    void installPlugin(String packageName, Consumer<Pair<Boolean, PluginInfo>> callback);
}
