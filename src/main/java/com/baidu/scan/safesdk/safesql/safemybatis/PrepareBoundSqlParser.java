/*
 * Scans the final MyBatis SQL one character at a time, splitting tokens on spaces, newlines and a
 * few punctuation marks. It remembers the last token outside quotes and where that token began. At
 * each ? it uses that token to decide which kind of fragment surrounds it, and parameterIndex
 * counts the ? marks so each fragment records its ParameterMapping position. Callers run parse
 * first and then read getParseResults, which is null until then.
 */
package com.baidu.scan.safesdk.safesql.safemybatis;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL安全-SQL解析器
 * 解析mybatis最终生成的SQL内容，找出in、like、{{ ? }}名称片段和[[ ? ]]排序片段，
 * 并记录其位置和对应的参数序号
 *
 */
public class PrepareBoundSqlParser {
    private String sql;
    private ParseResult[] parseResults; //结果集体
    private int parameterIndex = 0;//当前"?"对应的参数序号
    private List<Character> buff = new ArrayList<Character>();
    private int buffIndex = 0;//buff中已有的字符数
    private String keyword = "";//表示上一个token
    private int keywordIndex = -1;//上一个token的开始index


    public PrepareBoundSqlParser(String sql) {
        this.sql = sql;
    }

    private String charToString(List<Character> buff) {//拼接buff中的字符并清空buff
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buff.size(); i++) {
            sb.append(buff.get(i));
        }
        buff.clear();
        return sb.toString();
    }

    public ParseResult[] getParseResults() {
        return parseResults;
    }

    public void parse() {
        List<ParseResult> parseResults = new ArrayList<ParseResult>();
        List<Character> split = new ArrayList<Character>();  //分词分隔符
        split.add(' ');
        split.add('\n');
        split.add('=');
        split.add('?');
        split.add('.');
        split.add('(');
        split.add(')');
        split.add(',');
        boolean in2 = false;  //""的模式
        boolean in1 = false;  //''的模式
        int indexIn2 = -1;
        int indexIn1 = -1;

        for (int i = 0; i < sql.length(); i++) {
            char cur = sql.charAt(i);

            // This check runs before the quote toggle below, so an opening quote is buffered as
            // part of the next token.
            if (!in2 && !in1) {//只在引号外分词
                // ? is a separator, so at a ? the keyword is the token just before it, for example
                // like in name like ?.
                if (split.contains(cur)) {
                    if (buffIndex != 0) {
                        keyword = charToString(buff);
                        // i is the separator just after the token, so this gives the token's
                        // start: in a in ? the keyword in ends at 4 and starts at 2.
                        keywordIndex = i - keyword.length();
                        buffIndex = 0;
                    }
                } else {
                    buff.add(cur);
                    buffIndex++;
                }
            }

            if (cur == '\"') {
                in2 = !in2;
                indexIn2 = in2 ? i : -1;
            } else if (cur == '\'') {
                in1 = !in1;
                indexIn1 = in1 ? i : -1;
            }
            if (cur == '?') {
                if (!(in2 || in1)) {
                    if (keyword.equalsIgnoreCase("in")) {
                        // A ( between in and the ? marks a bracketed list such as in (?, ?, ?);
                        // its ? marks only move parameterIndex forward.
                        if (sql.substring(keywordIndex, i + 1).contains("(")) { //in后为括号列表时，按括号内?的数量累加参数序号并跳过
                            int j;
                            for (j = i; j < sql.length() - 1; j++) {
                                if (sql.charAt(j) == ')') {
                                    // For in (?, ?) the text up to ) splits with limit -1 into
                                    // three pieces, so number is 2.
                                    int number = sql.substring(keywordIndex, j).split("\\?", -1).length - 1;
                                    parameterIndex = parameterIndex + number;
                                    // The loop increment then lands on ), and continue skips the
                                    // increment below because number already counts this ?.
                                    i = j - 1;
                                    break;
                                }
                            }
                            continue;
                        } else {
                            parseResults.add(processIn(i));
                        }
                    } else if (keyword.equalsIgnoreCase("{{")) {
                        ParseResult result = processName(i);
                        if (result != null) {
                            parseResults.add(result);
                        }
                    } else if (keyword.equalsIgnoreCase("[[")) {
                        ParseResult result = processOrder(i);
                        if (result != null) {
                            parseResults.add(result);
                        }
                    }
                    // Each unquoted ? moves the index forward, including one that produced no
                    // fragment.
                    parameterIndex++;
                } else {//引号内的?，仅处理like
                    if (keyword.equalsIgnoreCase("like")) {
                        ParseResult result;
                        // When a double-quoted string is open it is closed with a double quote,
                        // otherwise with a single quote; the flag is flipped here because the jump
                        // below skips the closing quote.
                        if ((in2 && in1 && indexIn2 < indexIn1) || in2) {
                            result = processLike('\"', i);
                            in2 = !in2;
                        } else {
                            result = processLike('\'', i);
                            in1 = !in1;
                        }
                        if (result != null) {
                            parseResults.add(result);
                            // A quoted ? moves parameterIndex forward only when it lies in a like
                            // fragment with a closing quote.
                            i = result.getBegin() + result.getPattern().length() - 1; //跳到like片段的最后一个字符
                            parameterIndex++;
                        }
                    }
                }
            }
        }
        this.parseResults = parseResults.toArray(new ParseResult[parseResults.size()]);
    }

    public ParseResult processIn(int i) {
        // The fragment runs from the in token through the ?, as in in ?.
        String pattern = sql.substring(keywordIndex, i + 1);
        return new ParseResult(ParseResult.TYPE.IN, pattern, keywordIndex, parameterIndex);
    }

    public ParseResult processLike(char model, int k) {
        // The pattern ends at the first matching quote after the ?, such as like '%?%'.
        int begin = keywordIndex; //片段从关键字位置开始
        for (; k < sql.length(); k++) {
            if (sql.charAt(k) == model) {
                String pattern = sql.substring(begin, k + 1);
                return new ParseResult(ParseResult.TYPE.LIKE, pattern, begin, parameterIndex);
            }
        }
        return null; //未找到闭合引号
    }

    public ParseResult processName(int i) {
        int begin = keywordIndex;
        // Searches from the ? for the first }} and includes both braces, so the whole {{ ? }} is
        // replaced; the result is null when none follows.
        for (; i < sql.length() - 1; i++) {
            if (sql.charAt(i) == '}' && sql.charAt(i + 1) == '}') {
                String pattern = sql.substring(begin, i + 2);
                return new ParseResult(ParseResult.TYPE.NAME, pattern, begin, parameterIndex);
            }
        }
        return null;
    }

    public ParseResult processOrder(int i) {
        int begin = keywordIndex;
        // Same search as processName, with ]] as the closing pair.
        for (; i < sql.length() - 1; i++) {
            if (sql.charAt(i) == ']' && sql.charAt(i + 1) == ']') {
                String pattern = sql.substring(begin, i + 2);
                return new ParseResult(ParseResult.TYPE.ORDER, pattern, begin, parameterIndex);
            }
        }
        return null;
    }
}
