// Stand-in for the YY live SDK's YY2UnionLibraryAction (com.yy.mobile.internal.yy2union): the
// host's HTTP client for the YY side.
package com.yy.mobile.internal.yy2union;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public interface YY2UnionLibraryAction {
    OkHttpClient getDefaultOkHttpClient();

    ConnectionPool getConnectionPool();
}
