/*
 * Rewrites the SQL of a prepared MyBatis statement when its parameter object is a Map. process
 * asks PrepareBoundSqlParser for marked fragments, and getFilterSqlFormSql builds the new SQL from
 * them. Name and order placeholders become filtered literal values, and their mappings are queued
 * for removal. Quoted like patterns become concat calls, and in placeholders bound to a List
 * expand to one ? per element. mergeAllFixArgs then rebuilds the mapping list, and
 * processParameterObject adds the expanded values to a copy of the parameters before GhostSetter
 * writes all three back. The instance fields carry this state between those calls, so one instance
 * serves one statement and the calls must run in that order.
 */
package com.baidu.scan.safesdk.safesql.safemybatis;

import com.baidu.scan.safesdk.safesql.SqlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ibatis.executor.statement.RoutingStatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.plugin.Invocation;

/**
 *
 * SQL防护处理类
 * 用于过滤Mybatis执行的SQL中的危险字符串片段
 * 对解析出的SQL片段进行过滤，在sql执行时使用过滤过的sql片段替代原始的sql片段，
 * 并相应调整参数映射和参数值
 *
 */
public class GhostInterceptor {

    /**
     * Matches like in either case, followed by a quoted string that contains a ?; group 3 is the
     * quoted text, so for like '%?%' group 3 is %?%.
     */
    private static final Pattern LIKE_PATTERN = Pattern.compile("\\s*?(like|LIKE)\\s*?(\"|')(.*?\\?.*?)(\"|')");

    /**
     * Set by getFilterSqlFormSql and later shrunk in place by mergeAllFixArgs, so it must be
     * filled before merging.
     */
    private List<ParameterMapping> oldParameterMapping = null; //原始参数映射的拷贝，合并时在其基础上删除和替换
    private List<ParameterMapping> removeArgs = new ArrayList<ParameterMapping>(); //需要删除的参数映射（NAME和ORDER片段对应的参数）
    /**
     * Keys are the in placeholder's index minus the name and order removals before it, so they
     * line up with positions in oldParameterMapping once removeArgs has been taken out.
     */
    private Map<Integer/*oldParameterMapping中的索引*/, Map> addArgs = new HashMap<Integer, Map>(); //添加参数的存储，由于in会生成N个参数，所以存储map
    private Map<String, Object> addParameterObject = new HashMap<String, Object>();  //存储in展开后的参数值，合并后一并写入Invocation

    /**
     * 对BoundSql中的SQL语句进行过滤，生成替换用的新sql
     *
     * @param boundSql mybatis的boundSql对象
     * @return 过滤结果String，无需处理时为空字符串
     */
    public String getFilterSqlFormSql(BoundSql boundSql) {
        String sql = boundSql.getSql();
        Object parameterObject = boundSql.getParameterObject();
        // Fragment values are looked up by property name, so only a Map can be handled; the empty
        // result tells process to run the statement unchanged.
        if (!(parameterObject instanceof Map)) {
            return "";  //参数不是Map时不处理
        }
        PrepareBoundSqlParser prepareBoundSqlParser = new PrepareBoundSqlParser(sql);
        prepareBoundSqlParser.parse();
        ParseResult[] parseResults = prepareBoundSqlParser.getParseResults();

        // A copy, so the removals made later do not alter the BoundSql's own list.
        oldParameterMapping = new ArrayList<ParameterMapping>(boundSql.getParameterMappings());
        String newSql = "";
        int previousIndex = 0;
        // For example, a name placeholder at index 0 followed by an in placeholder at index 2
        // gives the in expansion the key 1, its position after index 0 is removed.
        int allReduceNum = 0;
        for (int i = 0; i < parseResults.length; i++) {
            // SQL text between the previous fragment and this one is copied unchanged.
            newSql += sql.substring(previousIndex, parseResults[i].getBegin()); //新String累积
            int nowIndex = parseResults[i].getBegin();
            switch (parseResults[i].getType()) {
                // NAME has no statements of its own and falls through, so both types share the
                // removal and filtering below.
                case NAME:

                case ORDER: //name和order片段直接用过滤后的值替换
                    String value = getValueFromBoundSqlByIndex(boundSql, parseResults[i].getParamIndex(), parameterObject);
                    removeArgs.add(oldParameterMapping.get(parseResults[i].getParamIndex()));  //记录需删除的参数映射
                    newSql += getFilterString(parseResults[i].getType(), value);     //并将value的过滤结果加入
                    // Counted so that later in keys are shifted down by one for each removed
                    // mapping.
                    allReduceNum++;
                    break;
                case LIKE:
                    // The ? stays in the rewritten like clause, so the parameter mapping and the
                    // counts are left alone.
                    String pattern = likeSqlFilter(parseResults[i].getPattern());  //执行like防御
                    newSql += pattern;      //并将pattern的过滤结果加入

                    break;
                case IN:
                    // Only a List value is expanded; a null mapping or any other value keeps the
                    // original fragment text, together with its single ? and mapping.
                    ParameterMapping origin = oldParameterMapping.get(parseResults[i].getParamIndex());
                    if (origin != null) {
                        String property = origin.getProperty();
                        Object listObject = ((Map) parameterObject).get(property);
                        if (listObject instanceof List) {
                            newSql += inSqlFilter((List) listObject, parseResults[i].getParamIndex() - allReduceNum);//并将防护后的in转换结果加入
                            break;
                        }
                    }

                    newSql += parseResults[i].getPattern();

                    break;
            }
            // Resumes after the whole fragment, which for like, name and order reaches past the ?
            // to the closing quote or brackets.
            previousIndex = nowIndex + parseResults[i].getPattern().length();
        }

        // With no fragments newSql stays empty and the tail is not appended, so an empty string
        // means no change.
        if (!newSql.equals("")) {
            newSql += sql.substring(previousIndex);//有替换时补上剩余的sql
        }
        return newSql;//最后返回
    }

    /**
     * 根据解析到的type，对值进行过滤替换
     *
     * @param type  解析到的type
     * @param value 需要替换过滤的sql片段
     * @return 过滤后的替换结果
     */
    public String getFilterString(ParseResult.TYPE type, String value) {
        // Types other than NAME and ORDER give an empty string.
        String str = "";
        switch (type) {
            case NAME:
                str = SqlUtils.filterCharacters(value, null);
                break;
            case ORDER:
                // The value arrives lowercased from getValueFromBoundSqlByIndex, so DESC and ASC
                // also pass; anything else, an empty value included, becomes asc.
                if (value.equals("desc") || value.equals("asc")) {

                } else {
                    value = "asc";   //该参数只允许desc或asc
                }
                str = value;
                break;
        }
        return str;
    }

    /**
     * 获取指定序号参数的字符串值（转为小写）
     *
     * @param boundSql        防护对象
     * @param index           解析到的index
     * @param parameterObject Map中的入参值
     * @return 获取到的值
     */
    public String getValueFromBoundSqlByIndex(BoundSql boundSql, int index, Object parameterObject) {
        List<ParameterMapping> parameterMappings = boundSql.getParameterMappings();
        String str = "";
        if (parameterMappings.size() > 0 && index <= parameterMappings.size()) {
            ParameterMapping p = parameterMappings.get(index);
            String property = p.getProperty();
            // The value is read from the Map under the mapping's property name; a value that is
            // not a String gives an empty string.
            if (!property.equals("")) {
                Object value = ((Map) parameterObject).get(property);
                if (value instanceof String) {
                    str = ((String) value).toLowerCase(); //获得正确的值
                }
            }
        }
        return str;
    }

    /**
     * in的sql字符串过滤，具体体现为一个?将被展开为?, ?....形式，需要新的参数和一个修改后的in字符串
     *
     * @param list       in中的列表对象
     * @param paramIndex in对应参数在合并后参数映射中的序号
     * @return 替换后的字符串
     */
    public String inSqlFilter(List list, int paramIndex) {
        // For a list of three elements this returns in (?, ?, ?) and records three keys that map
        // to the elements; an empty list gives in ().
        int size = list.size();
        Map<String, Object> idx2Parameter = new HashMap<String, Object>();

        String sql = "";
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                sql += ", ";
            }
            sql += "?";
            // The key joins the index and position with an underscore. For example, paramIndex 1
            // and i 2 give "in_param_1_2".
            idx2Parameter.put("in_param_" + paramIndex + "_" + i, list.get(i));
        }
        // Stored so that mergeAllFixArgs can put these mappings where the single in mapping was.
        addArgs.put(paramIndex, idx2Parameter);
        sql = String.format("in (%s)", sql);
        return sql;
    }

    /**
     * like的sql字符串过滤，具体体现为将like '前缀?后缀'的形式修改为like concat('前缀', ?, '后缀')
     *
     * @param sqlClip 传入的待过滤sql片段
     * @return 过滤后的替换结果
     */
    public String likeSqlFilter(String sqlClip) {
        Matcher m = LIKE_PATTERN.matcher(sqlClip);
        if (m.find()) {
            // For like '%?%' the split gives % and %, producing like concat('%', ?, '%'). A
            // trailing ? yields one piece and an empty tail, and a lone ? yields no pieces and
            // leaves both parts empty.
            String temp = m.group(3);
            if (temp != null && temp.length() != 0) {
                String[] split = temp.split("\\?");
                String front = "";
                String tail = "";
                if (split.length == 2) {
                    front = split[0];
                    tail = split[1];
                } else if (split.length == 1) {
                    front = split[0];
                }
                sqlClip = String.format("like concat('%s', ?, '%s')", front, tail);
            }
        }
        return sqlClip;
    }


    /**
     * 在生成新的sql片段后，将Sql片段对应的参数映射，融入到原参数映射中，
     *
     * @param mappedStatement Mybatis执行的映射语句对象，用来获取等下构建ParameterMapping时候需要的configuration
     * @return 合并后的整个体的参数映射集合
     */
    public List<ParameterMapping> mergeAllFixArgs(MappedStatement mappedStatement) {

        // After this removal the indexes match the keys of addArgs.
        oldParameterMapping.removeAll(removeArgs);
        List<ParameterMapping> retList = new ArrayList<ParameterMapping>();
        // Each remaining mapping is kept as it is, unless an in expansion was recorded at its
        // index; that mapping is replaced by one Object-typed mapping per element, named by its
        // key so its value is read from the parameter map.
        for (int i = 0; i < oldParameterMapping.size(); i++) {
            Map map = addArgs.get(i);
            if (map != null) {
                //用in展开后的参数替换原参数，依次加入
                for (Object key : map.keySet()) {
                    retList.add(
                            new ParameterMapping.Builder(mappedStatement.getConfiguration(), (String) key, Object.class).build()
                    );
                    // Collected for processParameterObject, so that method must run after this
                    // one.
                    addParameterObject.put(key.toString(), map.get(key));
                }
            } else {
                retList.add(oldParameterMapping.get(i));
            }
        }
        return retList;
    }

    /**
     * sql防护执行拦截器
     *
     * @param invocation mybatis生成的invocation
     * @return 根据执行语句生成的不同查询对象
     * @throws Throwable 沿抛异常
     */
    public Object process(Invocation invocation) throws Throwable {
        RoutingStatementHandler target = (RoutingStatementHandler) invocation.getTarget();
        if (target == null) { //确认可以获得
            return invocation.proceed();
        }
        // A null result means the delegate is not a PreparedStatementHandler or the reflection
        // failed; the statement then runs unchanged.
        MappedStatement mappedStatement = GhostSetter.getMappedStatement(target);
        if (mappedStatement == null) {
            return invocation.proceed();
        }
        BoundSql boundSql = target.getBoundSql();
        String newSql = getFilterSqlFormSql(boundSql);//得到新的sql
        if (newSql.equals("")) {
            return invocation.proceed();
        }
        // Java evaluates the arguments from left to right, so mergeAllFixArgs fills
        // addParameterObject before processParameterObject reads it.
        GhostSetter.setInvocation(invocation, newSql, mergeAllFixArgs(mappedStatement), processParameterObject(boundSql));
        return invocation.proceed();
    }

    /**
     * 返回处理后的参数值集合
     *
     * @param boundSql Mybatis正在使用的boundSql对象
     * @return 参数map
     */
    public Map processParameterObject(BoundSql boundSql) {
        // A new map holding the original entries overlaid with the in values, so a key present in
        // both takes the in value and the original Map is left as it was.
        Map map = new HashMap();
        map.putAll((Map) boundSql.getParameterObject());
        map.putAll(addParameterObject);
        return map;
    }
}
