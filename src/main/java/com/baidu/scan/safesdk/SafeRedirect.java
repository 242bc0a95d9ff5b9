/*
 * Checks redirect targets by host before passing them to a Spring "redirect:" view name or to
 * HttpServletResponse.sendRedirect. Configuration is read once in the static initializer: a global
 * on/off switch, and a host list split into exact-match and suffix-match arrays, with one suffix
 * built in. Each public method first rejects null arguments. When checking is on (from the global
 * switch, or from the caller's limit flag in the boolean overloads), it parses the URL, rejects
 * hosts containing '@', '#' or '\', and requires the host to match either the caller's list or the
 * global lists. A caller's list is first checked by ConfigValidator and only adds to the global
 * lists.
 */
package com.baidu.scan.safesdk;

import com.baidu.scan.safesdk.exceptions.InvalidCharacterException;
import com.baidu.scan.safesdk.exceptions.InvalidParamException;
import com.baidu.scan.safesdk.exceptions.URLAccessException;
import com.baidu.scan.safesdk.utils.ConfigValidator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 支持url检测的重定向,如果发现不在白名单则throwException <br>
 * 本地config文件只能增加白名单，不能删除 <br>
 * 用户调用的时候可以在本地白名单上面增加白名单（和本地共享），也可以不增加白名单 <br>
 * 校验过域名后，SDK使用ModelAndView或sendRedirect 做跳转<br> 
 *
 */
public class SafeRedirect{  
    /**
     * One or more of '@', '#' or a backslash; find() rejects the host if any of them appears
     * anywhere in it.
     */
    public static final Pattern INVALID_CHARACTER = Pattern.compile("[@#\\\\]+");
    
    /**
     * 用户指定的是否开启url校验，从配置文件中读取
     */
    private static boolean globalLimit;
    
    /**
     * 配置文件指定的全局域名白名单（精确匹配）
     */
    private static String[] globalFullMatchWhitelist;
    
    /**
     * 配置文件指定的全局域名白名单（endsWith匹配）
     */
    private static String[] globalEndWithWhitelist;
    
    static {
        loadConfig();
    }
    
    // 对url进行检测，合法则正常返回,不合法throw Exception
    private static void checkUrl(String url, String[] whitelist) throws MalformedURLException, InvalidCharacterException, URLAccessException{
        // new URL throws MalformedURLException for text with no known protocol, so relative
        // targets such as "/home" are rejected whenever checking is on.
        URL urlObj = new URL(url);
        String host = urlObj.getHost();
        if (containInvalidChar(host)) {
            throw new InvalidCharacterException(url);
        }
        if (!isInWhitelist(host, whitelist)){
            throw new URLAccessException(url);
        }
    }

    private static boolean containInvalidChar(String host) {        
        Matcher matcher = INVALID_CHARACTER.matcher(host);
        return matcher.find();
    }
    
    /**
     * 返回一个经过校验的可安全转向的ModleAndView
     * @param url 跳转地址
     * @return 重定向到url的ModelAndView
     * @throws MalformedURLException
     * @throws InvalidCharacterException
     * @throws URLAccessException
     */
    public static ModelAndView getRedirectMV(String url) 
            throws MalformedURLException, InvalidCharacterException, URLAccessException, InvalidParamException {
        // The null check runs before the configuration check, so null is rejected even when
        // checking is off.
        if(url == null) {
            throw new InvalidParamException("url cannot be null");
        }
        
        // 校验是否安全
        if(globalLimit) {
            // A null list means only the global exact and suffix lists can admit the host.
            checkUrl(url, null);
        }
        
        return new ModelAndView("redirect:" + url);
    }
    
    public static ModelAndView getRedirectMV(String url, String[] whitelist) 
            throws MalformedURLException, InvalidCharacterException, URLAccessException, InvalidParamException {
        if(url == null) {
            throw new InvalidParamException("url cannot be null");
        }
        
        // 校验用户指定的白名单后，用用户白名单和本地白名单校验url
        if(globalLimit) {
            // The caller's list is validated only when globalLimit is on; with it off, the list is
            // ignored and the URL is not checked.
            ConfigValidator.checkRedirectWhitelist(whitelist);
            checkUrl(url, whitelist);
        }
        
        return new ModelAndView("redirect:" + url);
    }
    
    public static ModelAndView getRedirectMV(String url, boolean limit) 
            throws MalformedURLException, InvalidCharacterException, URLAccessException, InvalidParamException {
        if(url == null) {
            throw new InvalidParamException("url cannot be null");
        }
        
        // 校验是否安全
        if(limit) {
            // The limit argument replaces globalLimit: false skips the check even when the
            // configuration enables it.
            checkUrl(url, null);
        }
        
        return new ModelAndView("redirect:" + url);
    }
    
    public static void sendRedirect(HttpServletResponse response, String url) 
            throws IOException, InvalidCharacterException, URLAccessException{
        if( response == null) {
            // This exception is thrown but not declared by this overload, which compiles only
            // because it is unchecked.
            throw new InvalidParamException("response cannot be null");
        }
        if(url == null) {
            throw new InvalidParamException("url cannot be null");
        }
        
        // 校验是否安全
        if(globalLimit) {
            checkUrl(url, null);
        }
        
        // With checking off, the URL reaches the response unchanged.
        response.sendRedirect(url);
    }
    
    public static void sendRedirect(HttpServletResponse response, String url, String[] whitelist) 
            throws IOException, InvalidCharacterException, URLAccessException, InvalidParamException{
        if( response == null) {
            throw new InvalidParamException("response cannot be null");
        }
        if(url == null) {
            throw new InvalidParamException("url cannot be null");
        }
        
        // 校验用户指定的白名单后，用用户白名单和本地白名单校验url
        if(globalLimit) {
            ConfigValidator.checkRedirectWhitelist(whitelist);
            checkUrl(url, whitelist);
        }
        
        response.sendRedirect(url);
    }
    
    public static void sendRedirect(HttpServletResponse response, String url, boolean limit) 
            throws IOException, InvalidCharacterException, URLAccessException, InvalidParamException{
        if( response == null) {
            throw new InvalidParamException("response cannot be null");
        }
        if(url == null) {
            throw new InvalidParamException("url cannot be null");
        }
        
        // 校验是否安全
        if(limit) {
            checkUrl(url, null);
        }
        
        response.sendRedirect(url);
    }
    // 判断host是否在白名单
    private static boolean isInWhitelist(String host, String[] whitelist) {
        // A caller entry starting with '*' is matched as a suffix of what follows it. For example,
        // "*.example.com" tests endsWith(".example.com"), which accepts "a.example.com" but not
        // "example.com". Other entries must equal the host exactly. All comparisons are
        // case-sensitive.
        if (whitelist != null) {
            for (String w : whitelist) {
                if (w.startsWith("*")) {
                    if (host.endsWith(w.substring(1))) {
                        return true;
                    }
                } else {
                    if (host.equals(w)) {
                        return true;
                    }
                }
            }
        }
        
        // Global suffix entries are stored with the '*' already removed, so they are compared
        // directly.
        for (String w : globalEndWithWhitelist) {
            if (host.endsWith(w)) {
                return true;
            }
        }
        
        for(String w : globalFullMatchWhitelist) {
            if( host.equals(w)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 为防止每次调用都要读取config文件，只读取一次config文件
     */
    private static void loadConfig() {
        // The suffix set starts with one built-in entry, so the global suffix array is never
        // empty.
        Set<String> endWithWhiteListConfigSet = new HashSet<String>();
        endWithWhiteListConfigSet.add(".baidu.com");
        Set<String> fullMatchWhiteListConfigSet = new HashSet<String>();
        globalLimit = ConfigManager.getRedirectLimit();
        String[] globalWhitelist = ConfigManager.getRedirectWhitelist();
        if (globalWhitelist != null) {
            for (String w : globalWhitelist) {
                // Uses the same '*' convention as isInWhitelist. The sets drop duplicate entries
                // from the configuration.
                if (w.startsWith("*")) {
                    endWithWhiteListConfigSet.add(w.substring(1));
                } else {
                    fullMatchWhiteListConfigSet.add(w);
                }
            }
        }
        
        // These arrays are fixed once the class is initialized; loadConfig is called only from the
        // static block.
        globalFullMatchWhitelist = (String[]) fullMatchWhiteListConfigSet.toArray( new String[0]);
        globalEndWithWhitelist = (String[]) endWithWhiteListConfigSet.toArray( new String[0]);
    }
}
