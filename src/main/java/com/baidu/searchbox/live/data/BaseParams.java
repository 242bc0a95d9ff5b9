package com.baidu.searchbox.live.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * The parameters of one live request. toMap() gives each non-null field of the subclass under its
 * own name (room_type, is_anchor, ...; static and transient fields left out), then the extra parameters added with addExtParams, which win
 * on a clash.
 */
public abstract class BaseParams {
    private final Map<String, String> extParams = new LinkedHashMap<>();
    /** Set on every room request from the opening scheme (ExtParamMiddleware); sent when not null. */
    public String tpl;
    public String extReq;

    public void addExtParams(String key, String value) {
        if (key != null) {
            extParams.put(key, value == null ? "" : value);
        }
    }

    public void addExtParams(Pair<String, String> pair) {
        addExtParams(pair.getFirst(), pair.getSecond());
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        for (Class<?> c = getClass(); c != null && c != BaseParams.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || map.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(this);
                    if (value != null) {
                        map.put(f.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        if (tpl != null) {
            map.put("tpl", tpl);
        }
        if (extReq != null) {
            map.put("ext_req", extReq);
        }
        map.putAll(extParams);
        return map;
    }
}
