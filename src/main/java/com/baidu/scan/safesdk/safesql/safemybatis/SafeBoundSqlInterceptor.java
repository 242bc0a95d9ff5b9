/*
 * A MyBatis plugin that chooses which interceptor wraps each target by checking whether
 * StatementHandler declares a prepare method taking a Connection and an Integer.
 */
package com.baidu.scan.safesdk.safesql.safemybatis;

import java.sql.Connection;
import java.util.Properties;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;

/**
 * mybatis的SQL安全-拦截器类
 * 依据StatementHandler.prepare方法的签名，选择挂接GhostHigh或GhostLow拦截器
 *
 */
public class SafeBoundSqlInterceptor implements Interceptor {

    @Override   //依据版本不同Statement不一样
    public Object plugin(Object target) {
        try {
            // If that method is missing, GhostLow is used, since it matches prepare(Connection);
            // otherwise GhostHigh wraps the target.
            StatementHandler.class.getDeclaredMethod("prepare", Connection.class, Integer.class);
        } catch (NoSuchMethodException e) {
            return Plugin.wrap(target, new GhostLow());
        }
        return Plugin.wrap(target, new GhostHigh());
    }

    @Override
    public void setProperties(Properties properties) {
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        return null;
    }
}
