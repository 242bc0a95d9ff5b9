package com.baidu.hao123.framework.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Sorts a field or value type into the kinds JsonUtils reads and writes: a single JSON value
 * (primitive, boxed, string), an array, a collection, or an object of public fields.
 */
public final class ClassUtils {
    private ClassUtils() {
    }

    /** A type that a JSON value holds as it is: primitives, their boxes, strings and characters. */
    public static boolean isSingle(Class<?> clazz) {
        return clazz.isPrimitive() || Number.class.isAssignableFrom(clazz)
                || clazz == Boolean.class || clazz == Character.class
                || CharSequence.class.isAssignableFrom(clazz);
    }

    public static boolean isArray(Class<?> clazz) {
        return clazz.isArray();
    }

    public static boolean isCollection(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    /** A type written and read field by field: none of the kinds above, no map, date or JSON value. */
    public static boolean isObject(Class<?> clazz) {
        return !isSingle(clazz) && !isArray(clazz) && !isCollection(clazz) && !clazz.isEnum()
                && !Map.class.isAssignableFrom(clazz) && !Date.class.isAssignableFrom(clazz)
                && clazz != Object.class && clazz != JSONObject.class && clazz != JSONArray.class;
    }
}
