/*
 * Text helpers for the agent: raw deflate compression, lowercase hex digests of strings and byte
 * arrays, cutting a URL down to its path, and matching a text against the rule maps in
 * AgentConstants. It also reads the API level and formats times. The only shared state is the
 * lazily built date formatter used by formatTime.
 */
package com.baidu.qapm.agent.util;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import com.baidu.qapm.agent.AgentConstants;

public class StringUtils {

    /**
     * Built on the first formatTime call and reused by later calls.
     */
    private static SimpleDateFormat dateFormat = null;

    // 使用zip方法压缩字符串内容
    public static byte[] deflate(String content) throws IOException {
        // Null or empty content gives null, not an empty array.
        if (content == null || content.length() == 0) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The true flag makes Deflater write raw deflate data without the zlib header and
        // checksum, at its highest compression level.
        DeflaterOutputStream zos = new DeflaterOutputStream(baos, new Deflater(Deflater.BEST_COMPRESSION, true));
        baos.close();
        // The text is encoded as UTF-8 before it is compressed.
        zos.write(content.getBytes("UTF-8"));

        // Closing zos finishes the deflate stream and flushes its last block into baos, so
        // toByteArray must come after this call.
        zos.close();
        return baos.toByteArray();
    }

    /**
     * 计算字符串的数字摘要，返回其十六进制字符串形式
     */
    public static String hexDigest(String content) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
            md.reset();
            md.update(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e1) {
            System.out.println("NoSuchAlgorithmException caught!");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Each digest byte becomes two lowercase hex digits. The 0xFF mask drops the sign, so byte
        // 0xF0 gives "f0" rather than "fffffff0". A byte below 0x10, such as 0x0a, gives "a" from
        // toHexString and gets a leading "0", making "0a".
        StringBuffer sb = new StringBuffer();
        try {
            byte[] bytes = md.digest();
            for (int i = 0; i < bytes.length; i++) {
                String temp = null;
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    sb.append("0");
                    temp = Integer.toHexString(0xFF & bytes[i]);
                } else {
                    temp = Integer.toHexString(0xFF & bytes[i]);
                }
                sb.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取字符串中的URL路径名
     *
     * @param url
     * @return
     */
    public static String getUrlPath(String url) {
        // A null url gives an empty path.
        String urlPath = "";
        if (null != url) {
            if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")))
                url = "http://" + url;
            String regex = "";
            Matcher m = Pattern.compile(regex).matcher(url);
            if (m.find()) {
                urlPath = m.group().substring(3);
            }
            // Everything from the first "?" onward is cut off, so the query string is not part of
            // the path.
            urlPath = (urlPath.trim().indexOf("?") > -1) ? urlPath.substring(0, urlPath.indexOf("?")) : urlPath;
        }
        return urlPath;
    }

    /**
     * 检查异常关键字是否匹配异常日志中的记录.返回所有匹配成功的是字段
     *
     * @param value 需要检查是否匹配关键字的字符串
     * @return ArrayList<String> 返回检查后的匹配上的关键字
     */
    public static ArrayList<String> matchFilterRules(String value) {
        // Collects the keys of every rule whose text occurs in value. Duplicates are removed at
        // the end, which leaves the result in HashSet order rather than rule order.
        ArrayList<String> traceFilterRulesArrayList = new ArrayList<String>();
        if (AgentConstants.traceFilterRules.size() > 0) {
            // Each entry maps a key to its substrings, and the key is added once per substring
            // found. A key with ["foo", "bar"] on "foobar" is added twice before deduplication.
            for (Map.Entry<String, String[]> entry : AgentConstants.traceFilterRules.entrySet()) {
                String[] filterArray = entry.getValue();
                for (int nIndex = 0; nIndex < filterArray.length; nIndex++) {
                    if (value.contains(filterArray[nIndex])) {
                        traceFilterRulesArrayList.add(entry.getKey());
                    }
                }
            }
        }
        if (AgentConstants.hybridRules.size() > 0) {
            for (Map.Entry<String, HashMap<String, Object>> entry : AgentConstants.hybridRules.entrySet()) {
                String hybridName = entry.getKey();
                HashMap<String, Object> filterRulesMap = entry.getValue();
                // Each hybrid rule's map must hold a String[] under "filterRules" and a HashMap of
                // String to String under "coreRules", as these casts require.
                String[] filterRules = (String[]) filterRulesMap.get("filterRules");
                HashMap<String, String> coreRulesMap = (HashMap<String, String>) filterRulesMap.get("coreRules");

                // 匹配全部过滤规则
                if (filterRules.length == 0) {
                    // With no filter rules, every core rule whose key occurs in value adds
                    // hybridName + "##" + that rule's value.
                    for (Map.Entry<String, String> coreRuleEntry : coreRulesMap.entrySet()) {
                        String description = coreRuleEntry.getKey();
                        if (value.contains(description)) {
                            traceFilterRulesArrayList.add(hybridName + "##" + coreRuleEntry.getValue());
                        }
                    }
                }

                // 匹配指定的过滤规则
                if (filterRules.length > 0) {
                    // With filter rules, the core rules are checked once for each filter rule
                    // found in value. The same entry can therefore be added several times, and the
                    // deduplication below removes the repeats.
                    for (int i = 0; i < filterRules.length; i++) {
                        String filterRule = filterRules[i];
                        if (value.contains(filterRule)) {
                            for (Map.Entry<String, String> coreRuleEntry : coreRulesMap.entrySet()) {
                                String description = coreRuleEntry.getKey();
                                if (value.contains(description)) {
                                    traceFilterRulesArrayList.add(hybridName + "##" + coreRuleEntry.getValue());
                                }
                            }
                        }
                    }
                }
            }
        }

        // 移除相同的关键字
        if (traceFilterRulesArrayList.size() > 0) {
            // Passing the list through a HashSet removes repeated keys.
            HashSet<String> set = new HashSet<String>(traceFilterRulesArrayList);
            traceFilterRulesArrayList = new ArrayList<String>(set);
        }
        return traceFilterRulesArrayList;
    }

    /**
     * 返回API Level
     *
     * @return API Level
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // SDK_INT is read by reflection. If that lookup fails, the older Build.VERSION.SDK
            // string is parsed instead.
            Field sdkIntField = Build.VERSION.class.getField("SDK_INT");
            sdkVersion = sdkIntField.getInt(null);
        } catch (Exception e) {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }
        return sdkVersion;

    }

    /**
     * 计算字节数组的数字摘要，返回其十六进制字符串形式
     */
    public static String hexDigestBytes(byte[] bytesData) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
            md.reset();
            md.update(bytesData);
        } catch (NoSuchAlgorithmException e1) {
            System.out.println("NoSuchAlgorithmException caught!");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Uses the same two-digit lowercase hex encoding as hexDigest.
        byte[] bytes = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                sb.append("0").append(
                        Integer.toHexString(0xFF & bytes[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        return sb.toString();

    }

    /**
     * 将给定时间格式化为String型，格式为yyyy-MM-dd HH:mm:ss
     *
     * @return String 格式为：yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long time) {
        if (dateFormat == null) {
            // The pattern yyyy-MM-dd HH:mm:ss uses the default locale and time zone.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        // time is taken as milliseconds since the epoch.
        return dateFormat.format(new Date(time));
    }

}
