/*
 * Uses reflection on private MyBatis fields so GhostInterceptor can read the MappedStatement
 * behind a RoutingStatementHandler. It can then overwrite the SQL, parameter mappings and
 * parameter object of the BoundSql and the parameter handler. The static block resolves the Field
 * handles and makes them accessible once per class load. getMappedStatement goes through
 * getDelegate, and setInvocation writes the new values. Failures are swallowed, so the getters
 * return null and setInvocation stops at the first write that fails.
 */
package com.baidu.scan.safesdk.safesql.safemybatis;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.ibatis.executor.statement.BaseStatementHandler;
import org.apache.ibatis.executor.statement.PreparedStatementHandler;
import org.apache.ibatis.executor.statement.RoutingStatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.plugin.Invocation;

/**
 * SQL防护执行对象
 * 通过反射动态替换BoundSql对象中的Sql、ParameterMapping和参数值，
 * 以及获取StatementHandler中的MappedStatement变量
 *
 * 反射过程中出现异常时忽略，此时使用未做修改之前的sql和参数映射集
 */
public class GhostSetter {
    /**
     * The parameterObject field of DefaultParameterHandler, which is looked up under two package
     * names.
     */
    private static Field parameterField;
    private static Field parameterHandlerField;
    private static Field boundSqlSqlField;
    private static Field boundSqlParameterMappingsField;
    private static Field boundSqlParameterObjectField;
    private static Field mappedStatementField;
    private static Field delegateField;

    static {
        //获取各类DefaultParameterHandler
        try {
            // The inner catch lets the second package be tried; if that lookup also fails, the
            // outer catch ends the block and every handle below stays null.
            try {
                parameterField = Class.forName("org.apache.ibatis.executor.parameter.DefaultParameterHandler")
                        .getDeclaredField("parameterObject");
            } catch (NoSuchFieldException | ClassNotFoundException e) {
                //ignore
            }
            if (parameterField == null) {
                //其他版本中的位置
                parameterField = Class.forName("org.apache.ibatis.scripting.defaults.DefaultParameterHandler")
                        .getDeclaredField("parameterObject");
            }
            parameterField.setAccessible(true);


            // parameterHandler and mappedStatement are declared on BaseStatementHandler, so these
            // handles read the same fields on any subclass instance, including
            // PreparedStatementHandler.
            parameterHandlerField = BaseStatementHandler.class.getDeclaredField("parameterHandler");
            parameterHandlerField.setAccessible(true);


            boundSqlSqlField = BoundSql.class.getDeclaredField("sql");
            boundSqlSqlField.setAccessible(true);


            boundSqlParameterMappingsField = BoundSql.class.getDeclaredField("parameterMappings");
            boundSqlParameterMappingsField.setAccessible(true);


            boundSqlParameterObjectField = BoundSql.class.getDeclaredField("parameterObject");
            boundSqlParameterObjectField.setAccessible(true);


            mappedStatementField = BaseStatementHandler.class.getDeclaredField("mappedStatement");
            mappedStatementField.setAccessible(true);



            // The routing handler holds the handler that does the work in delegate; reading it is
            // how the fields above are reached.
            delegateField = RoutingStatementHandler.class.getDeclaredField("delegate");
            delegateField.setAccessible(true);
        } catch (Exception e) {
            // ignore
         }

    }

    /**
     * 得到Routing的delegate，用于之后的处理
     *
     * @param target RoutingStatementHandler对象
     * @return delegate
     */
    public static PreparedStatementHandler getDelegate(RoutingStatementHandler target) {
        PreparedStatementHandler delegate = null;
        try {
            // The delegate must be a PreparedStatementHandler. Any other delegate type yields
            // null.
            delegate = (PreparedStatementHandler) delegateField.get(target);
        } catch (IllegalAccessException | NullPointerException | ClassCastException e) {
        }
        return delegate;
    }

    /**
     * 通过反射获取MappedStatement对象
     *
     * @param target RoutingStatementHandler对象
     * @return MappedStatement对象
     */
    public static MappedStatement getMappedStatement(RoutingStatementHandler target) {
        PreparedStatementHandler delegate = getDelegate(target);

        // A null delegate covers a failed read or a delegate of another type.
        if (delegate != null) {
            try {
                return (MappedStatement) mappedStatementField.get(delegate);
            } catch (IllegalAccessException | NullPointerException e) {

            }
        }
        return null;
    }

    /**
     * 依据新的newSql和新的参数集合，参数值重构Invocation中的StatementHandler
     *
     * @param invocation          被拦截对象
     * @param sql                 新的sql对象
     * @param parameterMappings   新的参数映射
     * @param parameterObject     新的参数值集合
     */
    public static void setInvocation(Invocation invocation, String sql, List<ParameterMapping> parameterMappings, Object parameterObject) {
        RoutingStatementHandler target = (RoutingStatementHandler) invocation.getTarget();
        if (target == null) {
            return;
        }
        BoundSql boundSql = target.getBoundSql();
        try {
            // Each part is written only when it is non-null, so a caller can replace some parts
            // and keep the others.
            if (sql != null) {
                boundSqlSqlField.set(boundSql, sql);
            }
            if (parameterMappings != null) {
                boundSqlParameterMappingsField.set(boundSql, parameterMappings);
            }
            //同时更新ParameterHandler和BoundSql中的参数对象
            if (parameterObject != null) {
                // The parameter handler holds its own reference to the parameter object, apart
                // from the BoundSql, so both are replaced to keep them in step.
                PreparedStatementHandler delegate = getDelegate(target);
                parameterField.set(parameterHandlerField.get(delegate), parameterObject);
                boundSqlParameterObjectField.set(boundSql, parameterObject);
            }
        } catch (IllegalAccessException | NullPointerException e) {
            // ignore
        }

    }


}
