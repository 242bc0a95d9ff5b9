// Stand-in for com.sdk.R, the R class of a library module that generated view bindings read ids and
// layouts from. Like every other package's R in this build, its classes extend the app's R classes,
// so it names the same resources with the same ids.
package com.sdk;

public final class R {
    public static final class id extends com.baidu.fortunecat.R.id {
    }

    public static final class layout extends com.baidu.fortunecat.R.layout {
    }
}
