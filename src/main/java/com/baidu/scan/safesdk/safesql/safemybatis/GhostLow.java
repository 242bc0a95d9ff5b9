/*
 * A MyBatis plugin on StatementHandler.prepare(Connection) that passes each intercepted call to
 * GhostInterceptor.
 */
package com.baidu.scan.safesdk.safesql.safemybatis;

import java.sql.Connection;
import java.util.Properties;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;

/**
 *
 * SQL安全-拦截器
 * 拦截StatementHandler.prepare(Connection)，交由GhostInterceptor处理
 *
 */
@Intercepts({
        @Signature(args = {Connection.class}, method = "prepare", type = StatementHandler.class)
})
public class GhostLow implements Interceptor {

    @Override
    public Object intercept(final Invocation invocation) throws Throwable {
        // A new instance for each call, because GhostInterceptor keeps the state of one statement
        // in its fields.
        return new GhostInterceptor().process(invocation);
    }

    @Override
    public Object plugin(Object target) {
        return null;
    }

    @Override
    public void setProperties(Properties properties) {

    }
}
