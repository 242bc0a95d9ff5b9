/*
 * Wraps Java deserialization so that each readObject overload installs an ObjectInputFilter before
 * it delegates to the base stream. Rules use the JDK filter pattern syntax: patterns are separated
 * by ';', a leading '!' rejects, '**' covers a package and its subpackages, and the first matching
 * pattern decides. A fixed blocklist is joined with an optional global rule from ConfigManager and
 * a closing "!*" that rejects every class no earlier pattern matched. Callers either pass classes,
 * which go into a per-stream whitelist checked ahead of the default rule, or pass a pattern string
 * that formatRule merges with the blocklist.
 */
package com.baidu.scan.safesdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 提供一个安全的ObjectInputStream，方便用户进行反序列化
 * 提前过滤filter类：
 * collection反序列化漏洞相关的类：
 * 	org.apache.commons.collections.functors
 *  org.apache.commons.collections4.functors
 *  
 * groovy反序列化漏洞相关的类：	
 *  org.codehaus.groovy.runtime.ConvertedClosure
 *  org.codehaus.groovy.runtime.MethodClosure
 *  org.codehaus.groovy.runtime.ConversionHandler
 *  
 * spring反序列化漏洞相关的类
 * 	org.springframework.transaction.support - AbstractPlatformTransactionManager
 *  org.springframework.beans.factory.ObjectFactory
 * 
 * xalan反序列化漏洞相关的类：
 * 	com.sun.org.apache.xalan.internal.xsltc.trax.TemplatesImpl
 * 
 * fileupload反序列化漏洞相关的类
 *          org.apache.commons.fileupload.**
 * 
 * beanutils反序列化漏洞相关的类
 *          org.apache.commons.beanutils.**          
 * 
 * javassist反序列化漏洞相关的类：
 *          javassist.**
 * 	
 * 其他相关的类：
 *          java.rmi.activation.**
 *          java.rmi.server.UnicastRemoteObject
 *          java.rmi.server.RemoteObjectInvocationHandler
 *          java.rmi.server.RemoteObject
 *          sun.rmi.server.**
 * 
 */ 
public class SafeObjectInputStream extends ObjectInputStream{
    
    /**
     * 禁止类的黑名单
     */
    private static final String DISABLE_RULE = "!org.apache.commons.collections.functors.**;"
        + "!org.apache.commons.collections4.functors.**;"
        + "!org.codehaus.groovy.runtime.ConvertedClosure;"
        + "!org.codehaus.groovy.runtime.MethodClosure;"
        + "!org.codehaus.groovy.runtime.ConversionHandler;"
        + "!org.springframework.transaction.support.AbstractPlatformTransactionManager;"
        + "!org.springframework.beans.factory.ObjectFactory;"
        + "!com.sun.org.apache.xalan.internal.xsltc.trax.TemplatesImpl;"
        + "!org.apache.commons.fileupload.**;"
        + "!org.apache.commons.beanutils.**;"
        + "!java.rmi.activation.**;"
        + "!java.rmi.server.UnicastRemoteObject;"
        + "!java.rmi.server.RemoteObjectInvocationHandler;"
        + "!java.rmi.server.RemoteObject;"
        + "!sun.rmi.server.**;"
        + "!javassist.**";
    
    /**
     * 从config.xml中读取的规则
     */
    private static String GLOBAL_RULE = ConfigManager.getSerialFilter();
    /**
     * 默认使用的规则
     */
    private static String DEFAULT_RULE = 
        (GLOBAL_RULE == null || GLOBAL_RULE.isEmpty()) ? (DISABLE_RULE + ";!*") : (DISABLE_RULE + ";" + GLOBAL_RULE + ";!*"); 

    
    /**
     * 添加白名单
     */
    private Set<Class<?>> whitelist;
   

    /**
     * No filter is installed here; each readObject overload below sets one just before it reads.
     */
    public SafeObjectInputStream(InputStream in) throws IOException {
        super(in);
    }
    
    /**
     * 格式化用户传入的规则,防止执行漏洞加载的类
     * @param filter 用户传入的规则
     * @return 插入黑名单和全局规则后的规则
     */
    private String formatRule(String filter) {
        // Null or empty input falls back to DEFAULT_RULE: the blocklist, then the global rule if
        // there is one, then "!*".
        if( filter == null || filter.isEmpty()) {
            return DEFAULT_RULE;
        }
        
        int index = -1;
        // String.split drops trailing empty strings, so a filter ending in ';' adds no empty
        // pattern.
        String[] parts = filter.split(";");
        StringBuilder sb = new StringBuilder();
        // Each pattern without '*' is copied with its ';', so sb.length() stays equal to the
        // number of filter characters consumed so far.
        for(index=0; index<parts.length; index++) {
            // 在第一个通配规则之前插入黑名单
            if( parts[index].contains("*")) {
                // Because the copied prefix matches the original text, substring(sb.length())
                // yields the rest of filter starting at the wildcard pattern. For example,
                // "a.B;c.**;d.E" copies "a.B;" (4 chars), so behind is "c.**;d.E" and the result
                // is "a.B;" + blocklist + ";c.**;d.E". The blocklist therefore comes before any
                // user wildcard.
                String behind = filter.substring(sb.length());
                sb.append(DISABLE_RULE);
                sb.append(';');
                sb.append(behind);
                break;
            } else {
                sb.append(parts[index]);
                sb.append(';');
            }
        }
        // The loop ran to the end without a wildcard, so the blocklist goes after all exact names.
        // For example, "a.B;c.D" becomes "a.B;c.D;" + blocklist. Exact names listed before it
        // match first.
        if(index == parts.length) {
            sb.append(DISABLE_RULE);
        }
        // The global rule comes after the user patterns and the blocklist, so both of those take
        // precedence when a class matches them.
        if( GLOBAL_RULE != null && !GLOBAL_RULE.isEmpty()) {
            sb.append(";");
            sb.append(GLOBAL_RULE);
        }
        // Closing catch-all: any class that matched nothing earlier is rejected.
        sb.append(";!*");
        
        return sb.toString();
    } 
    
    /**
     * The whitelist is replaced with the given classes. When cls is null, the whitelist stored by
     * an earlier call on this stream, if any, stays in effect. The filter itself is always built
     * from DEFAULT_RULE.
     */
    public Object readObject( Class<?>... cls ) throws ClassNotFoundException, IOException {
        if( cls != null)
            whitelist = new HashSet<Class<?>>(Arrays.asList(cls));
        setObjectInputFilter(new ConfigFilter());
        return super.readObject();
    }
    
    public Object readObject( String[] cls ) throws ClassNotFoundException, IOException {
        // The whitelist is reset on every call, so a null array leaves only DEFAULT_RULE deciding.
        whitelist = new HashSet<Class<?>>();
        if (cls != null) {
            for (String c : cls) {
                // Class.forName loads and initializes each named class. An unknown name throws
                // ClassNotFoundException before any filter is set or any data is read.
                whitelist.add(Class.forName(c));
            }
        }
        setObjectInputFilter(new ConfigFilter());
        return super.readObject();
    }
    
    /**
     * ObjectInputFilter类是java.io下的接口
     * 用于检查流上的数据，实现自定义规则的过滤器
     */
    public class ConfigFilter implements ObjectInputFilter {
        /**
         * Built once per ConfigFilter from DEFAULT_RULE; a rule string passed to
         * readObject(String) does not reach it.
         */
        public ObjectInputFilter filter;
        /**
         * Config here resolves to ObjectInputFilter.Config through the implemented interface.
         */
        public ConfigFilter() {
            //使用规则来实例化一个过滤器Filter
            filter = Config.createFilter(DEFAULT_RULE);
        }
        
        @Override
        public Status checkInput( FilterInfo filterInfo ) {
            // Callbacks without a class (array length, depth or reference checks) go to the rule
            // filter, so its configured limits apply.
            if (filterInfo.serialClass() == null)
                return filter.checkInput(filterInfo);

            // The match is on the exact Class, so subclasses of a listed class are not covered.
            // Listed classes are allowed before the rule is consulted, so they are accepted even
            // if the blocklist names them.
            if (whitelist != null && whitelist.contains(filterInfo.serialClass())) {
                return Status.ALLOWED;
            }
            return filter.checkInput(filterInfo);
        }
    }
    
    /** 
     * 进行反序列化，使用用户规则与预置规则
     * @param filter 用户传入的规则
     * @return 反序列化得到的对象
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public Object readObject(String filter) throws IOException, ClassNotFoundException {
        // This path does not consult the whitelist field; only the merged rule from formatRule
        // decides.
        setObjectInputFilter(ObjectInputFilter.Config.createFilter(formatRule(filter)));
        return super.readObject();
    }
    
}
