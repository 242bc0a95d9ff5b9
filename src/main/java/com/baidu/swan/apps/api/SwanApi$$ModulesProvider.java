/*
 * Builds two lookup tables that map fixed "_na..." names to newly constructed API module objects.
 * One table holds V8 modules and the other holds Webview modules, and each module receives the
 * context passed in. Each call returns a new HashMap with new module instances, so per-module
 * state such as the location handler cache is never shared between calls. Both tables use the same
 * 26 keys, so a given name resolves to the matching module in either table.
 */
package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;

import java.util.HashMap;
import java.util.Map;

@Keep
public class SwanApi$$ModulesProvider {


    /**
     * Every key is distinct, so no put overwrites an earlier one, and all 26 modules get the same
     * context.
     */
    public static Map<String, Object> getV8ApiModules(ISwanApiContext context) {
        Map<String, Object> apis = new HashMap<String, Object>();

        apis.put("_naAccount", new SwanApi$$AccountV8Module(context));
        apis.put("_naBasic", new SwanApi$$BasicV8Module(context));
        apis.put("_naBookshelf", new SwanApi$$BookshelfV8Module(context));
        apis.put("_naCalendar", new SwanApi$$CalendarV8Module(context));
        apis.put("_naCoupon", new SwanApi$$CouponV8Module(context));
        apis.put("_naFavorite", new SwanApi$$FavoriteV8Module(context));
        apis.put("_naFile", new SwanApi$$FileV8Module(context));
        apis.put("_naGameCenter", new SwanApi$$GameCenterV8Module(context));
        apis.put("_naImage", new SwanApi$$ImageV8Module(context));
        apis.put("_naInteraction", new SwanApi$$InteractionV8Module(context));
        apis.put("_naKeyboard", new SwanApi$$KeyboardV8Module(context));
        // Maps to the V8 location module, whose three methods share one GetLocationApi inside this
        // instance.
        apis.put("_naLocationService", new SwanApi$$LocationServiceV8Module(context));
        apis.put("_naNetwork", new SwanApi$$NetworkV8Module(context));
        apis.put("_naPlugin", new SwanApi$$PluginV8Module(context));
        apis.put("_naPrefetch", new SwanApi$$PrefetchV8Module(context));
        apis.put("_naPreload", new SwanApi$$PreloadV8Module(context));
        apis.put("_naPrivateAccount", new SwanApi$$PrivateAccountV8Module(context));
        apis.put("_naPrivateFile", new SwanApi$$PrivateFileV8Module(context));
        apis.put("_naPrivateUtils", new SwanApi$$PrivateUtilsV8Module(context));
        apis.put("_naRouter", new SwanApi$$RouterV8Module(context));
        apis.put("_naSetting", new SwanApi$$SettingV8Module(context));
        apis.put("_naStatisticEvent", new SwanApi$$StatisticEventV8Module(context));
        apis.put("_naStorage", new SwanApi$$StorageV8Module(context));
        apis.put("_naSubscription", new SwanApi$$SubscriptionV8Module(context));
        apis.put("_naSystem", new SwanApi$$SystemV8Module(context));
        apis.put("_naUtils", new SwanApi$$UtilsV8Module(context));
        // The caller receives a mutable HashMap, so iteration order does not follow the order of
        // the puts.
        return apis;
    }

    /**
     * Mirrors getV8ApiModules key for key and differs only in the module classes, so the same name
     * reaches the matching module in either table.
     */
    public static Map<String, Object> getWebviewApiModules(ISwanApiContext context) {
        Map<String, Object> apis = new HashMap<String, Object>();

        apis.put("_naAccount", new SwanApi$$AccountWebviewModule(context));
        apis.put("_naBasic", new SwanApi$$BasicWebviewModule(context));
        apis.put("_naBookshelf", new SwanApi$$BookshelfWebviewModule(context));
        apis.put("_naCalendar", new SwanApi$$CalendarWebviewModule(context));
        apis.put("_naCoupon", new SwanApi$$CouponWebviewModule(context));
        apis.put("_naFavorite", new SwanApi$$FavoriteWebviewModule(context));
        apis.put("_naFile", new SwanApi$$FileWebviewModule(context));
        apis.put("_naGameCenter", new SwanApi$$GameCenterWebviewModule(context));
        apis.put("_naImage", new SwanApi$$ImageWebviewModule(context));
        apis.put("_naInteraction", new SwanApi$$InteractionWebviewModule(context));
        apis.put("_naKeyboard", new SwanApi$$KeyboardWebviewModule(context));
        // This Webview location module keeps its own handler cache, separate from the V8 module
        // built by the other method.
        apis.put("_naLocationService", new SwanApi$$LocationServiceWebviewModule(context));
        apis.put("_naNetwork", new SwanApi$$NetworkWebviewModule(context));
        apis.put("_naPlugin", new SwanApi$$PluginWebviewModule(context));
        apis.put("_naPrefetch", new SwanApi$$PrefetchWebviewModule(context));
        apis.put("_naPreload", new SwanApi$$PreloadWebviewModule(context));
        apis.put("_naPrivateAccount", new SwanApi$$PrivateAccountWebviewModule(context));
        apis.put("_naPrivateFile", new SwanApi$$PrivateFileWebviewModule(context));
        apis.put("_naPrivateUtils", new SwanApi$$PrivateUtilsWebviewModule(context));
        apis.put("_naRouter", new SwanApi$$RouterWebviewModule(context));
        apis.put("_naSetting", new SwanApi$$SettingWebviewModule(context));
        apis.put("_naStatisticEvent", new SwanApi$$StatisticEventWebviewModule(context));
        apis.put("_naStorage", new SwanApi$$StorageWebviewModule(context));
        apis.put("_naSubscription", new SwanApi$$SubscriptionWebviewModule(context));
        apis.put("_naSystem", new SwanApi$$SystemWebviewModule(context));
        apis.put("_naUtils", new SwanApi$$UtilsWebviewModule(context));
        // Returns a fresh map on each call; calling it twice builds two independent sets of module
        // objects.
        return apis;
    }
}
