/*
 * Extends Spring's JdbcTemplate so that update and query calls whose creator is a SqlProvider have
 * custom placeholders expanded before execution. Each override reads the SQL from the creator and
 * the argument array from the setter, runs SqlUtils.parsePlaceholder and then
 * substitutePlaceholder, and writes the rewritten SQL and arguments back into those same objects
 * through reflection before delegating to the superclass. Rewriting is skipped when the creator is
 * not a SqlProvider, the arguments cannot be read, or substitution returns no result.
 */
package com.baidu.scan.safesdk.safesql;

import com.baidu.scan.safesdk.exceptions.InvalidParamException;

import java.lang.reflect.Field;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.SqlProvider;

public class SafeJdbcTemplate extends JdbcTemplate {

    private static Logger logger = Logger.getLogger(SafeJdbcTemplate.class.getName());


    public SafeJdbcTemplate() {
        super();
    }

    public SafeJdbcTemplate(DataSource dataSource) {
        super(dataSource);
    }

    public SafeJdbcTemplate(DataSource dataSource, boolean lazyInit) {
        super(dataSource, lazyInit);
    }

    /**
     * Reads a field named args declared directly on the setter's runtime class; getDeclaredField
     * does not search superclasses, so a setter without such a field, or a null setter, yields
     * null and the statement runs unchanged.
     */
    private Object[] getArgs(PreparedStatementSetter pss) {
        try {
            Class<?> c = pss.getClass();
            Field f = c.getDeclaredField("args");
            f.setAccessible(true);
            return (Object[]) f.get(pss);
        } catch (Exception e) {
            logger.info("get args failed " + e);
            return null;
        }

    }

    private void setArgs(PreparedStatementSetter pss, Object[] parsedArgs) throws Exception {
        Class<?> c = pss.getClass();
        Field f = c.getDeclaredField("args");
        f.setAccessible(true);
        f.set(pss, parsedArgs);
    }

    /**
     * Overwrites the creator's own declared sql field in place, so any later use of the same
     * creator sees the rewritten text; throws if the class declares no such field.
     */
    private void setSql(PreparedStatementCreator psc, String parsedSql) throws Exception {
        Class<?> c = psc.getClass();
        Field f = c.getDeclaredField("sql");
        f.setAccessible(true);
        f.set(psc, parsedSql);
    }

    @Override
    public int update(PreparedStatementCreator psc, PreparedStatementSetter pss)
            throws DataAccessException, InvalidParamException {
        if (psc instanceof SqlProvider) {
            String sql = ((SqlProvider) psc).getSql();
            Object[] args = getArgs(pss);
            // A null argument array skips expansion entirely; a count mismatch raises
            // InvalidParamException from substitutePlaceholder before any SQL is executed.
            if (args != null) {
                Placeholder placeholder = SqlUtils.parsePlaceholder(sql);
                ParsedResult parsedResult = SqlUtils.substitutePlaceholder(placeholder, args);
                // Null here means the SQL was null or empty, so there is nothing to rewrite.
                if (parsedResult != null) {
                    try {
                        setSql(psc, parsedResult.getParsedSql());
                        setArgs(pss, parsedResult.getArgs());
                    } catch (Exception e) {
                        logger.info("update sql or args failed");
                    }
                }
            }
        }

        return super.update(psc, pss);
    }

    @Override
    public <T> T query(PreparedStatementCreator psc, PreparedStatementSetter pss, ResultSetExtractor<T> rse)
            throws DataAccessException, InvalidParamException {

        // Same rewrite sequence as update, applied before the query runs.
        if (psc instanceof SqlProvider) {
            String sql = ((SqlProvider) psc).getSql();
            Object[] args = getArgs(pss);
            if (args != null) {
                Placeholder placeholder = SqlUtils.parsePlaceholder(sql);
                ParsedResult parsedResult = SqlUtils.substitutePlaceholder(placeholder, args);
                if (parsedResult != null) {
                    try {
                        setSql(psc, parsedResult.getParsedSql());
                        setArgs(pss, parsedResult.getArgs());
                    } catch (Exception e) {
                        logger.info("update sql or args failed");
                    }
                }
            }
        }

        return super.query(psc, pss, rse);
    }

}
