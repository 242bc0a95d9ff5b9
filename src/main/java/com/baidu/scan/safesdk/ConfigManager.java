/*
 * Holds one process-wide PropertiesLoader and reads typed settings from it for the file, redirect,
 * serial-filter and SQL helpers. loadConfig builds a loader, validates its redirect and SQL
 * whitelists, and only then publishes it, so a loader that fails validation is never seen by the
 * getters. Until a load succeeds, every getter returns its default (false, true, -1 or null).
 * Values are read on each call, but a class that caches them at class init, as SafeFile does,
 * keeps what it got then, so loadConfig has to run before such a class is first used.
 */
package com.baidu.scan.safesdk;

import com.baidu.scan.safesdk.exceptions.InvalidParamException;
import com.baidu.scan.safesdk.utils.ConfigValidator;
import com.baidu.scan.safesdk.utils.PropertiesLoader;

import java.io.IOException;

/**
 * 配置管理
 */
public class ConfigManager {
    private static final String FILE_ALLOW_NO_EXTENSION_KEY = "file.allow.no.extension";
    private static final String FILE_CONTENT_LENGTH_KEY = "file.content.length";
    private static final String FILE_EXTENSION_WHITELIST_KEY = "file.extension.whitelist";
    private static final String FILE_NAME_LENGTH_KEY = "file.name.length";
    private static final String REDIRECT_LIMIT_KEY = "redirect.limit";
    private static final String REDIRECT_WHITELIST_KEY = "redirect.whitelist";
    /**
     * The same ";" separator also splits the file extension whitelist; String.split takes it as a
     * regex, in which ";" is a plain character.
     */
    private static final String REDIRECT_WHITELIST_SEP = ";";
    private static final String SERIAL_FILTER = "jdk.serialFilter";
    private static final String SQL_CHARACTER_WHITELIST_KEY = "sql.character.whitelist";
    private static final String SQL_CHARACTER_WHITELIST_SEP = ";";
    /**
     * Null until loadConfig succeeds; every getter checks it and falls back to its default.
     */
    private static PropertiesLoader propertiesLoader = null;

    private ConfigManager() {
    }

    /**
     * Both whitelist checks run against the candidate loader before it is published; an exception
     * from either one aborts the load.
     */
    private static void checkConfig(PropertiesLoader loader) throws InvalidParamException {
        checkRedirectParams(loader);
        checkSqlParams(loader);
    }

    private static void checkRedirectParams(PropertiesLoader propertiesLoader)
            throws InvalidParamException {
        String whitelist = (String)propertiesLoader.getValue(REDIRECT_WHITELIST_KEY);
        // An unset or empty whitelist skips validation, and the matching getter later returns null
        // for it.
        if (whitelist == null || whitelist.isEmpty()) {
            return;
        }
        ConfigValidator.checkRedirectWhitelist(whitelist.split(REDIRECT_WHITELIST_SEP));
    }

    private static void checkSqlParams(PropertiesLoader propertiesLoader) {
        String whitelist = (String)propertiesLoader.getValue(SQL_CHARACTER_WHITELIST_KEY);
        if (whitelist == null || whitelist.isEmpty()) {
            return;
        }
        ConfigValidator.checkSqlCharacterWhitelist(whitelist.split(SQL_CHARACTER_WHITELIST_SEP));
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        if (propertiesLoader == null) {
            return defaultValue;
        }
        String value = (String) propertiesLoader.getValue(key);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        // Only the exact lowercase text "true" yields true; "TRUE" or "yes" yield false, not the
        // default.
        return value.equals("true");
    }

    public static boolean getFileAllowNoExtension() {
        return getBoolean(FILE_ALLOW_NO_EXTENSION_KEY, false);
    }

    public static long getFileContentLength() {
        // SafeFile reads -1 as "no limit".
        return getLong(FILE_CONTENT_LENGTH_KEY, -1);
    }

    public static String[] getFileExtensionWhitelist() {
        return getStringArray(FILE_EXTENSION_WHITELIST_KEY, REDIRECT_WHITELIST_SEP);
    }

    public static int getFileNameLength() {
        return getInt(FILE_NAME_LENGTH_KEY, -1);
    }

    private static int getInt(String key, int defaultValue) {
        if (propertiesLoader == null) {
            return defaultValue;
        }
        String value = (String) propertiesLoader.getValue(key);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        // A non-numeric or out-of-range value such as "12ab" or "3000000000" falls back to the
        // default instead of failing.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static long getLong(String key, long defaultValue) {
        if (propertiesLoader == null) {
            return defaultValue;
        }
        String value = (String) propertiesLoader.getValue(key);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getRedirectLimit() {
        return getBoolean(REDIRECT_LIMIT_KEY, true);
    }

    public static String[] getRedirectWhitelist() {
        return getStringArray(REDIRECT_WHITELIST_KEY, REDIRECT_WHITELIST_SEP);
    }

    public static String getSerialFilter() {
        return getString(SERIAL_FILTER);
    }

    public static String[] getSqlCharacterWhitelist() {
        return getStringArray(SQL_CHARACTER_WHITELIST_KEY, SQL_CHARACTER_WHITELIST_SEP);
    }

    private static String getString(String key) {
        if (propertiesLoader == null) {
            return null;
        }
        String value = (String) propertiesLoader.getValue(key);
        return value == null ? null : value;
    }

    private static String[] getStringArray(String key, String sep) {
        if (propertiesLoader == null) {
            return null;
        }
        String value = (String) propertiesLoader.getValue(key);
        if (value == null || value.isEmpty()) {
            return null;
        }
        // String.split drops trailing empty entries, so "a;b;" gives ["a", "b"], while "a;;b"
        // keeps an empty middle entry.
        return value.split(sep);
    }

    /**
     * Returns true only for the call that installs the loader; once one is loaded, later calls
     * return false without reading propertiesPath. The null check is repeated under the class lock
     * so two concurrent first calls build only one loader.
     */
    public static boolean loadConfig(String propertiesPath) throws IOException, InvalidParamException {
        if (propertiesLoader == null) {
            synchronized (ConfigManager.class) {
                if (propertiesLoader == null) {
                    PropertiesLoader loader = new PropertiesLoader(propertiesPath);
                    // Validation comes before the assignment, so a failing whitelist leaves
                    // propertiesLoader null and a later call may try again.
                    checkConfig(loader);
                    propertiesLoader = loader;
                    return true;
                }
            }
        }
        return false;
    }
}
