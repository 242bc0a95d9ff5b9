/*
 * Converts between JSON text and plain Java objects with the org.json classes and reflection.
 * Typed getters read one key from a JSONObject and fall back to a fixed default (empty string, -1,
 * false, empty array or null) instead of throwing. parseObject creates an instance through its
 * no-argument constructor and fills its public fields through setField. setField recurses into
 * parseArray, parseCollection and parseObject for nested values. toJSON walks public instance
 * fields, arrays and collections in the other direction, with every level writing into one
 * JSONStringer. Most failures are logged or printed and turned into null or a default rather than
 * rethrown.
 */
package com.baidu.hao123.framework.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * JSON解析工具类
 * 提供简单JSON数据到Java对象的转换，
 * 可以通过parseArray直接生成Java对象的数组
 * 也可以通过parseCollection来解析List、Set这些数据结构
 */
public class JsonUtils {

    /**
     * Throwing here keeps the class from being instantiated even when the private constructor is
     * reached through reflection.
     */
    private JsonUtils() {
        throw new AssertionError();
    }

    /**
     * 将字符串转换为JSONArray对象
     * 
     * @param inputStr 输入的原始字符串
     * @return 转换后的JSONArray对象
     */
    public static JSONArray asJSONArray(String inputStr) {
        // Any parse failure, including a null input or text that is not a JSON array, is logged
        // and the method returns null instead of throwing.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(new JSONTokener(inputStr));
        } catch (Exception e) {
            LogUtils.error("JsonUtils",e);
        }
        return jsonArray;
    }

    /**
     * 将字符串转换为Json对象
     * 
     * @param inputStr 输入的原始字符串
     * @return 转换后的JSONObject对象
     */
    public static JSONObject asJSONObject(String inputStr) {
        // Same pattern as asJSONArray: malformed input, or text that is not a JSON object, is
        // logged and the method returns null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new JSONTokener(inputStr));
        } catch (Exception e) {
            LogUtils.error("JsonUtils",e);
        }
        return jsonObject;
    }

    /**
     * 使用反射创建对象实例
     * 
     * @param clazz
     */
    private static <T> T createInstance(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }

        // newInstance needs an accessible no-argument constructor; an abstract class, an interface
        // or a constructor that throws all end in a null result.
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取JSONObject中对应key的布尔值
     * 
     * @param key 输入参数key值
     * @param json 待解析的JSONObject对象
     * @return 如果无法解析，或者JSONObject无此Key值，则返回false
     */
    public static boolean getBoolean(String key, JSONObject json) {
        String value = null;
        boolean ret = false;
        try {
            value = getString(key, json);
            if (value != null) {
                if (!"null".equals(value)) {
                    // getString maps a missing key to "", and Boolean.valueOf("") gives false;
                    // only the text "true" in any letter case yields true, so a stored "1" reads
                    // as false.
                    ret = Boolean.valueOf(value);
                }
            }
        } catch (Exception e) {
            LogUtils.error("JsonUtils",e);
        }
        return ret;
    }

    /**
     * 获取JSONObject中对应key的日期值
     * 
     * @param key 输入参数key值
     * @param json 待解析的JSONObject对象
     * @return 如果JSONObject无此Key值，则返回null
     */
    public static Date getDate(String key, JSONObject json) {
        // Delegates with a default pattern of day name, month name, day, 24-hour time, zone and
        // year, which getDate(String, String) parses in English and GMT.
        return getDate(key, json, "EEE MMM d HH:mm:ss z yyyy");
    }

    /**
     * 获取JSONObject中对应key的double值
     * 
     * @param key 输入参数key值
     * @param json 待解析的JSONObject对象
     * @return 如果无法解析，或者JSONObject无此Key值，则返回-1
     */
    public static double getDouble(String key, JSONObject json) {
        String value = null;
        // The -1 default cannot be told apart from a stored -1. Non-numeric text such as "abc"
        // makes Double.valueOf throw, is logged and also leaves -1.
        double ret = -1F;
        try {
            value = JsonUtils.getString(key, json);
            if (value != null && !"".equals(value) && !"null".equals(value)) {
                ret = Double.valueOf(value);
            }
        } catch (Exception e) {
            LogUtils.error("JsonUtils",e);
        }
        return ret;
    }

    /**
     * 数组
     * 
     * @param key
     * @param json
     */
    public static double[] getDoubleArray(String key, JSONObject json) {
        double[] ret = null;
        try {
            // A missing key or a JSON null gives an empty array. A value that is not an array, or
            // any element that cannot be read as a number, throws, and the whole result becomes an
            // empty array rather than a partial one.
            if (json.isNull(key)) {
                return new double[0];
            }
            JSONArray list = json.getJSONArray(key);
            ret = new double[list.length()];
            for (int i = 0; i < list.length(); i++) {
                ret[i] = list.getDouble(i);
            }
        } catch (Exception e) {
            ret = new double[0];
        }
        return ret;
    }

    /**
     * 获取JSONObject中对应key的Float<br>
     * 
     * @param key 输入参数key值
     * @param json 待解析的JSONObject对象
     * @return 如果无法解析，或者JSONObject无此Key值，则返回-1F
     */
    public static float getFloat(String key, JSONObject json) {
        String value = null;
        float ret = -1F;
        try {
            value = JsonUtils.getString(key, json);
            if (value != null && !"".equals(value) && !"null".equals(value)) {
                ret = Float.valueOf(value);
            }
        } catch (Exception e) {
            LogUtils.error("JsonUtils",e);
        }
        return ret;
    }

    /**
     * 数组
     * 
     * @param key
     * @param json
     */
    public static float[] getFloatArray(String key, JSONObject json) {
        float[] ret = null;
        try {
            if (json.isNull(key)) {
                return new float[0];
            }
            JSONArray list = json.getJSONArray(key);
            ret = new float[list.length()];
            for (int i = 0; i < list.length(); i++) {
                // Each element is read as a double and narrowed, so values beyond float precision
                // are rounded.
                ret[i] = (float) list.getDouble(i);
            }
        } catch (Exception e) {
            ret = new float[0];
        }
        return ret;
    }

    /**
     * 获取JSONObject中对应key的Int<br>
     * 
     * @param key 输入参数key值
     * @param json 待解析的JSONObject对象
     * @return 如果无法解析，或者JSONObject无此Key值，则返回-1
     */
    public static int getInt(String key, JSONObject json) {
        String value = null;
        int ret = -1;
        try {
            value = JsonUtils.getString(key, json);
            if (value != null && !"".equals(value) && !"null".equals(value)) {
                // Integer.valueOf accepts only whole decimal text. A stored "3.5", or a value
                // outside int range, throws, is logged and leaves -1.
                ret = Integer.valueOf(value);
            }
        } catch (Exception e) {
            LogUtils.error("JsonUtils",e);
        }
        return ret;
    }

    /**
     * 数组
     * 
     * @param key
     * @param json
     */
    public static int[] getIntArray(String key, JSONObject json) {
        int[] ret = null;
        try {
            // Same empty-array fallback as getDoubleArray for a missing key, a non-array value or
            // any unreadable element.
            if (json.isNull(key)) {
                return new int[0];
            }
            JSONArray list = json.getJSONArray(key);
            ret = new int[list.length()];
            for (int i = 0; i < list.length(); i++) {
                ret[i] = list.getInt(i);
            }
        } catch (Exception e) {
            ret = new int[0];
        }
        return ret;
    }

    /**
     * 获取JSONObject中对应key的Long值
     * 
     * @param key 输入参数key值
     * @param json 待解析的JSONObject对象
     * @return 如果无法解析，或者JSONObject无此Key值，则返回-1
     */
    public static long getLong(String key, JSONObject json) {
        String value = null;
        long ret = -1;
        try {
            value = JsonUtils.getString(key, json);
            if (value != null && !"".equals(value) && !"null".equals(value)) {
                // As in getInt, text that is not a whole number, such as "1.0", is logged and
                // leaves the default -1.
                ret = Long.valueOf(value);
            }
        } catch (Exception e) {
            LogUtils.error("JsonUtils",e);
        }
        return ret;
    }

    /**
     * 数组
     * 
     * @param key
     * @param json
     */
    public static long[] getLongArray(String key, JSONObject json) {
        long[] ret = null;
        try {
            if (json.isNull(key)) {
                return new long[0];
            }
            JSONArray list = json.getJSONArray(key);
            ret = new long[list.length()];
            for (int i = 0; i < list.length(); i++) {
                ret[i] = list.getLong(i);
            }
        } catch (Exception e) {
            ret = new long[0];
        }
        return ret;
    }

    /**
     * 获取JSONObject中对应key的String值
     * 
     * @param key 输入参数key值
     * @param json 待解析的JSONObject对象
     * @return 如果无法解析，或者JSONObject无此Key值则返回空字符串
     */
    public static String getString(String key, JSONObject json) {
        String value = null;
        try {
            // isNull is true both for an absent key and for an explicit JSON null, so both read as
            // "". A null json throws and is also mapped to "", which is why the numeric getters
            // test for empty text.
            if (json.isNull(key)) {
                return "";
            } 
            value = json.getString(key);
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * 将json中的数组转换成对应类型的数组
     * 
     * @param key 输入参数key值
     * @param json 待解析的JSONObject对象
     * @return 装有json字段对应值的数组
     */
    public static String[] getStringArray(String key, JSONObject json) {
        String[] values = null;
        try {
            if (json.isNull(key)) {
                return new String[0];
            }
            JSONArray list = json.getJSONArray(key);
            values = new String[list.length()];
            for (int i = 0; i < list.length(); i++) {
                // One element that fails list.getString discards the whole array in favour of an
                // empty one.
                values[i] = list.getString(i);
            }
        } catch (Exception e) {
            values = new String[0];
        }
        return values;
    }

    /**
     * 判断Json对象是否为空，
     * 普通对象判断方式为obj==null , JSONObject判断方式为 JSONObject.NULL.equals(obj)
     * @param obj 输入的待判断的Null对象
     * @return 是空的话为真，否则为假
     */
    private static boolean isNull(Object obj) {
        // Only a JSONObject argument is compared against JSONObject.NULL. Every other type,
        // JSONArray included, counts as null only when the reference itself is null.
        if (obj instanceof JSONObject) {
            return JSONObject.NULL.equals(obj);
        } else {
            return obj == null;
        }
    }

    /**
     * parseArray:解析json数组并获取数组对象
     * 
     * @param array
     * @param clazz
     */
    public static <T> T[] parseArray(JSONArray array, Class<T> clazz) {
        if (clazz == null || array == null || isNull(array)) {
            return null;
        }

        T[] ret = null;
        int size = array.length();
        // Array.newInstance creates a real clazz[] at runtime, so the unchecked cast to T[] holds.
        ret = (T[]) Array.newInstance(clazz, size);
        for (int i = 0; i < size; i++) {
            try {
                // A JSONObject element is mapped field by field. Any other element must already be
                // an instance of clazz: for example, a String element with clazz Integer fails the
                // cast, is printed and leaves that slot null, while later elements are still
                // processed.
                Object item = array.get(i);
                ret[i] = item instanceof JSONObject ? parseObject((JSONObject) item, clazz) : clazz.cast(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * parseCollection:(解析json数组并添加到集合中).
     * 
     * @param array
     * @param type
     * @param clazz
     */
    public static <T> Collection<T> parseCollection(JSONArray array, Class<?> type, Class<T> clazz) {
        if (type == null || clazz == null || array == null || isNull(array)) {
            return null;
        }

        // type must be a concrete collection class with a no-argument constructor, such as
        // ArrayList. If it cannot be created, ret is null, every add throws and is printed, and
        // null is returned.
        Collection<T> ret = (Collection<T>) createInstance(type);
        for (int i = 0; i < array.length(); i++) {
            try {
                Object item = array.get(i);
                ret.add(item instanceof JSONObject ? parseObject((JSONObject) item, clazz) : clazz.cast(item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * parseObject:(解析json对象).
     * 
     * @param json json对象
     * @param clazz
     */
    public static <T> T parseObject(JSONObject json, Class<T> clazz) {
        if (clazz == null || json == null || isNull(json)) {
            return null;
        }

        T ret = createInstance(clazz);
        if (ret == null) {
            return null;
        }

        // getFields returns every public field, inherited ones included. Missing or unreadable
        // keys leave the value the constructor set, because setField catches each field's failure
        // on its own.
        Field[] fields = clazz.getFields();
        for (Field field : fields) {
            setField(ret, field, json);
        }
        return ret;
    }

    /**
     * 序列化json对象
     * 
     * @param writer
     * @param object
     */
    private static void serialize(JSONStringer writer, Object object) {
        // A plain null reference is caught here and written as a JSON null value.
        if (isNull(object)) {
            try {
                writer.value(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        Class<?> objectClass = object.getClass();
        // The ClassUtils checks are tried in this order and the first match decides; anything
        // unmatched goes to writer.value, which takes values such as strings, numbers and
        // booleans.
        if (ClassUtils.isObject(objectClass)) {
            serializeObject(writer, object);
        } else if (ClassUtils.isArray(objectClass)) {
            serializeArray(writer, object);
        } else if (ClassUtils.isCollection(objectClass)) {
            serializeCollect(writer, (Collection<?>) object);
        } else {
            try {
                writer.value(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * serializeArray:序列化数组.
     * 
     * @param writer
     * @param object
     */
    private static void serializeArray(JSONStringer writer, Object object) {

        try {
            // array() and endArray() must bracket the recursive serialize calls, because every
            // nesting level writes into the same JSONStringer.
            writer.array();

            for (int i = 0; i < java.lang.reflect.Array.getLength(object); i++) {
                serialize(writer, java.lang.reflect.Array.get(object, i));
            }
            writer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * serializeCollect:序列化集合.
     * 
     * @param writer
     * @param object
     */
    private static void serializeCollect(JSONStringer writer, Collection<?> object) {
        try {
            writer.array();
            // Elements are written in the collection's own iteration order, so a HashSet gives no
            // fixed order.
            for (Object element : object) {
                serialize(writer, element);
            }
            writer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * serializeObject:序列化对象.
     * 
     * @param writer
     * @param object
     */
    private static void serializeObject(JSONStringer writer, Object object) {
        try {
            writer.object();

            // Only public instance fields are written, each under its Java field name, for
            // parseObject to read back.
            Field[] fields = object.getClass().getFields();
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object fieldValue = field.get(object);

                // JSONStringer requires a key before each value inside object(), so the name is
                // written before the recursive call writes the value.
                writer.key(field.getName());
                serialize(writer, fieldValue);
            }
            writer.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one public field of ret from the key with the same name in json, choosing the
     * conversion by the field's declared type. Any failure is printed, and only this field is left
     * untouched.
     */
    private static void setField(Object ret, Field field, JSONObject json) {
        String name = field.getName();
        Class<?> fieldType = field.getType();
        try {
            if (ClassUtils.isArray(fieldType)) {
                Class<?> type = fieldType.getComponentType();
                JSONArray objArray = json.optJSONArray(name);
                if (!isNull(objArray)) {
                    // Primitive arrays are filled element by element; other component types go
                    // through parseArray.
                    if (type.isPrimitive()) {
                        Object values = Array.newInstance(type, objArray.length());
                        for (int i = 0; i < objArray.length(); i++) {
                            // Array.set only widens, so a Double from getDouble cannot go into a
                            // float[] and is narrowed here first. Other primitive types take the
                            // raw element, which works for example with an Integer into an int[]
                            // or a long[].
                            Array.set(values, i, type == float.class ? (Object) (float) objArray.getDouble(i) : objArray.get(i));
                        }
                        field.set(ret, values);
                    } else {
                        field.set(ret, parseArray(objArray, type));
                    }
                }
            } else if (ClassUtils.isCollection(fieldType)) {

                Class<?> arg = null;
                Type type = field.getGenericType();
                // The first type argument gives the element class, for example Item for
                // List<Item>. A raw collection leaves arg null, so parseCollection returns null. A
                // wildcard or nested generic argument fails the Class cast and leaves the field
                // unset.
                if (type instanceof ParameterizedType) {
                    Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                    if (types != null && types.length > 0) {
                        arg = (Class<?>) types[0];
                    }
                }
                JSONArray jsonArray = json.optJSONArray(name);
                if (!isNull(jsonArray)) {
                    // parseCollection instantiates the declared field type itself, so that type
                    // needs a no-argument constructor.
                    field.set(ret, parseCollection(jsonArray, fieldType, arg));
                }
            } else if (ClassUtils.isSingle(fieldType)) {
                // opt returns the raw JSON value without conversion. If its type does not match
                // the field, field.set throws and the field keeps its previous value.
                Object object = json.opt(name);
                if (object != null)
                    field.set(ret, object);
            } else if (ClassUtils.isObject(fieldType)) {
                JSONObject jsonObject = json.optJSONObject(name);
                if (!isNull(jsonObject)) {
                    field.set(ret, parseObject(jsonObject, fieldType));
                }
            } else {
                // The exception is caught just below, so an unsupported field type skips only this
                // field.
                throw new Exception("unknow type!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * toJSON:编码对象为JSON字符串.
     * 
     * @param object
     * @return JSON字符串
     */
    public static String toJSON(Object object) {
        // Each call uses a fresh JSONStringer; serialize fills it recursively, and toString
        // returns the built text.
        JSONStringer writer = new JSONStringer();
        serialize(writer, object);
        return writer.toString();
    }

    /**
     * SimpleDateFormat instances are not thread-safe, so each thread keeps its own map from
     * pattern to a cached formatter.
     */
    private static ThreadLocal<Map<String, SimpleDateFormat>> formatMap = 
            new ThreadLocal<Map<String, SimpleDateFormat>>() {
                @Override
                public Map<String, SimpleDateFormat> initialValue() {
                    return new HashMap<String, SimpleDateFormat>();
                }
            };

    public static Date getDate(String key, JSONObject json, String format) {
        String dateStr = getString(key, json);
        // getString returns "" for a missing key, which is turned into null here instead of being
        // parsed.
        if (!"null".equals(dateStr) && dateStr != null && !dateStr.equals("")) {
            return getDate(dateStr, format);
        }
        return null;
    }

    public static Date getDate(String dateStr, String format) {
        Date ret = null;
        // Formatters are created lazily for each pattern and thread, always in English and GMT, so
        // a pattern without a zone reads times as GMT.
        SimpleDateFormat sdf = formatMap.get().get(format);
        if (sdf == null) {
            sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            formatMap.get().put(format, sdf);
        }
        try {
            // dateStr must not be null: only ParseException is caught here.
            ret = sdf.parse(dateStr);
        } catch (ParseException e) {
            LogUtils.error("JsonUtils",e);
            // Unparseable text gives Date(0), the epoch, not null, so this result looks the same
            // as a real epoch value.
            ret = new Date(0);
        }
        return ret;
    }

    /**
     * parseObject:(解析字符串到指定对象).
     * 
     * @param string 输入的字符串
     * @param clazz 类名
     */
    public static <T> T parseObject(String string, Class<T> clazz) {
        // Null or empty input returns null without any parse attempt.
        if (clazz == null || string == null || string.length() == 0) {
            return null;
        }

        JSONObject jsonObject = null;

        try {
            // Invalid JSON leaves jsonObject null, which the check below turns into a null result.
            jsonObject = new JSONObject(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNull(jsonObject))
            return null;

        return parseObject(jsonObject, clazz);
    }

    /**
     * parseArray:解析json数组并获取数组对象
     * 
     * @param string
     * @param clazz
     */
    public static <T> T[] parseArray(String string, Class<T> clazz) {
        // Same flow as parseObject(String): empty or invalid text gives null; otherwise
        // parseArray(JSONArray, Class) converts each element.
        if (clazz == null || string == null || string.length() == 0) {
            return null;
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isNull(jsonArray))
            return null;

        return JsonUtils.parseArray(jsonArray, clazz);
    }

    /**
     * parseCollection:(解析json数组并添加到集合中).
     * 
     * @param string
     * @param type
     * @param clazz
     */
    public static <T> Collection<T> parseCollection(String string, Class<?> type, Class<T> clazz) {
        // Same as parseArray(String), except that the elements are added to a new instance of
        // type.
        if (type == null || clazz == null || string == null || string.length() == 0) {
            return null;
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNull(jsonArray))
            return null;

        return JsonUtils.parseCollection(jsonArray, type, clazz);
    }

}
