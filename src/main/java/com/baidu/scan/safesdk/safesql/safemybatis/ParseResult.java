/*
 * Holds one fragment found by PrepareBoundSqlParser: its type, its exact text, its start offset in
 * the SQL and the index of the parameter mapping for its ?. GhostInterceptor copies the SQL up to
 * begin, replaces the pattern text, and resumes at begin plus the pattern length.
 */
package com.baidu.scan.safesdk.safesql.safemybatis;

/**
 *
 * SQL安全-SQL解析结果类
 * 用于表示Sql中动态片段的类型和起始位置
 * type表示片段的处理类型
 * pattern表示片段字符串
 * begin表示片段在整个sql中的起始位置
 * paramIndex表示该片段对应ParameterMapping中的第几个参数
 *
 */
public class ParseResult {

    /**
     * NAME comes from a {{ ? }} marker, ORDER from [[ ? ]], LIKE from a quoted like pattern, and
     * IN from an in followed by a ? with no bracket between them.
     */
    public enum TYPE {
        NAME, ORDER, LIKE, IN
    };

    private TYPE type;
    private String pattern;
    private int begin;
    private int paramIndex;

    public ParseResult() {
    }

    public int getBegin() {
        return begin;
    }

    public int getParamIndex() {
        return paramIndex;
    }

    public String getPattern() {
        return pattern;
    }

    public TYPE getType() {
        return type;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setParamIndex(int paramIndex) {
        this.paramIndex = paramIndex;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return String.format("处理类型：%s\n关键SQL片段：%s\n关键片段在整个sql中的index：%d\n此片段在ParameterMapping中对应的序号：%d",
                type.toString(), pattern, begin, paramIndex);
    }

    public ParseResult(TYPE type, String pattern, int begin, int paramIndex) {
        this.type = type;
        this.pattern = pattern;
        this.begin = begin;
        this.paramIndex = paramIndex;
    }
}
