package com.baidu.scan.safesdk.safesql;

import com.baidu.scan.safesdk.exceptions.InvalidParamException;

import java.util.HashSet;
import java.util.Set;

/**
 * base on StringBuilder.
 */
public class SafeSqlBuilder {

    private StringBuilder stringBuilder;

    public SafeSqlBuilder() {
        stringBuilder = new StringBuilder();
    }

    /**
     * Appends raw text with no character filtering; only null is rejected.
     */
    public SafeSqlBuilder append(String s) {
        if (s == null) {
            throw new InvalidParamException("sql cannot be null");
        }
        stringBuilder.append(s);
        return this;
    }

    /**
     * append column, filter the characters that not in the filter white list.
     *
     * @param col like xxx
     * @return builder
     * @throws InvalidParamException when col is null
     */
    public SafeSqlBuilder appendCol(String col) throws InvalidParamException {
        return appendTableOrCol(col);
    }

    /**
     * append column, by customizing filter chars.
     *
     * @param col like xxx
     * @param legalChars like:[a-z][A-Z][0-9][_]
     * @return builder
     * @throws InvalidParamException when col is null
     */
    public SafeSqlBuilder appendCol(String col, char[] legalChars) throws InvalidParamException {
        return appendTableOrCol(col, legalChars);
    }

    /**
     * append order, base on white list, anything not in white list will be transferred to asc.
     * then only "desc" and "asc" can be set here.
     *
     * @param order "desc" or "asc"
     */
    public SafeSqlBuilder appendOrder(String order) {
        // Comparison ignores case; null also yields "asc" instead of throwing.
        if ("desc".equals(order == null ? null : order.toLowerCase())) {
            stringBuilder.append("desc");
        } else {
            stringBuilder.append("asc");
        }
        return this;
    }

    /**
     * append table, filter the characters that not in the filter white list.
     *
     * @param table like xxx
     * @return builder
     * @throws InvalidParamException when table is null
     */
    public SafeSqlBuilder appendTable(String table) throws InvalidParamException {
        return appendTableOrCol(table);
    }

    /**
     * append table, by customizing filter chars.
     *
     * @param table like xxx
     * @param legalChars like:[a-z][A-Z][0-9][_]
     * @return builder
     * @throws InvalidParamException when table is null
     */
    public SafeSqlBuilder appendTable(String table, char[] legalChars) throws InvalidParamException {
        return appendTableOrCol(table, legalChars);
    }

    private SafeSqlBuilder appendTableOrCol(String s) throws InvalidParamException {
        if (s == null) {
            throw new InvalidParamException("table and column cannot be null");
        }

        // Keeps letters, digits, '_', '$' and configured whitelist characters, and drops the rest
        // without error. For example, "user-name" becomes "username" when '-' is not whitelisted.
        s = SqlUtils.filterCharacters(s, null);
        stringBuilder.append(s);

        return this;
    }

    private SafeSqlBuilder appendTableOrCol(String s, char[] legalChars) throws InvalidParamException {
        if (s == null) {
            throw new InvalidParamException("table and column cannot be null");
        }

        // Custom characters extend the configured whitelist rather than replace it; an empty array
        // behaves like no array.
        if (legalChars == null || legalChars.length == 0) {
            return appendTableOrCol(s);
        }

        Set<Character> set = new HashSet<>();
        for (char c : legalChars) {
            set.add(c);
        }

        s = SqlUtils.filterCharacters(s, set);
        stringBuilder.append(s);
        return this;
    }


    public int indexOf(String s) {
        return stringBuilder.indexOf(s);
    }

    public int indexOf(String s, int from) {
        return stringBuilder.indexOf(s, from);
    }

    public int lastIndexOf(String s) {
        return stringBuilder.lastIndexOf(s);
    }

    public int lastIndexOf(String s, int from) {
        return stringBuilder.lastIndexOf(s, from);
    }

    /**
     * return the built sql.
     *
     * @return sql
     */
    public String toString() {
        return stringBuilder.toString();
    }

}
