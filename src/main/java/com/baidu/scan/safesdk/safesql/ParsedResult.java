/*
 * Pairs the rewritten SQL text with the argument array to bind to its remaining ? markers, in
 * order.
 */
package com.baidu.scan.safesdk.safesql;

public class ParsedResult {

    private Object[] args;
    private String parsedSql;

    public ParsedResult(String parsedSql, Object[] args) {
        this.parsedSql = parsedSql;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getParsedSql() {
        return parsedSql;
    }
}
