/*
 * Reflection helpers used by the socket hooks to locate a field by its declared type, make it
 * accessible and read or copy values. The type-based lookups scan only the fields declared
 * directly on the given class, not inherited ones. Exactly one matching field is required, and a
 * second match is reported as ambiguous. Read failures are wrapped in SocketMonitorException or,
 * in the quiet variant, logged and turned into null. ThreadDeath is always rethrown unchanged.
 */
package com.baidu.qapm.agent.socket;

import com.baidu.qapm.agent.util.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public class ReflectionUtils {

    /**
     * With asserts enabled, a null field raises an Error before the null check; with them
     * disabled, null is returned instead. The cast to F is unchecked, so a wrong target type fails
     * only where the caller uses the value.
     */
    public static <C, F> F getFieldValue(Field field, C obj) throws SocketMonitorException {

        Asserts.assertNotNull(field);
        if (field != null) {
            field.setAccessible(true);
            try {
                Object value = field.get(obj);
                return (F) value;
            } catch (ThreadDeath t) {
                throw t;
            } catch (Throwable t) {
                throw new SocketMonitorException("Unable to get value of field", t);
            }
        }
        return null;
    }

    /**
     * For example, if c declares a single field whose type implements type, that field is returned
     * already accessible. Two such fields throw, naming both. With asserts enabled, zero matches
     * raise an Error from assertNotNull before the SocketMonitorException below can be thrown.
     */
    public static Field findFieldByType(Class<?> c, Class<?> type) throws SocketMonitorException {
        Field f = null;
        Field[] fields = c.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (type.isAssignableFrom(fields[i].getType())) {
                if (f != null) {
                    throw new SocketMonitorException("Field is ambiguous: " + f.getName() + ", " + fields[i].getName());
                }
                f = fields[i];
            }
        }
        Asserts.assertNotNull(f);

        if (f == null) {
            throw new SocketMonitorException("Could not find field matching type: " + type.getName());
        }

        f.setAccessible(true);
        return f;
    }

    /**
     * The first argument is the class that is searched, and the second is the field type to match,
     * which is the reverse of findFieldByType's order. Ambiguity always throws an unchecked
     * exception; a missing field throws only when isNeedExcp is true and otherwise returns null.
     */
    public static Field findOptionalFieldByType(Class type, Class c, boolean isNeedExcp) {
        Field f = null;
        Field[] fields = type.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (c.isAssignableFrom(fields[i].getType())) {
                if (f != null) {
                    throw new SocketRuntimeException("Field is ambiguous: " + f.getName() + ", " + fields[i].getName());
                }
                f = fields[i];
            }
        }
        if (f != null) {
            f.setAccessible(true);
        } else if (isNeedExcp) {
            throw new SocketRuntimeException("Could not find field matching type: " + c.getName());
        }
        return f;
    }

    /**
     * getFields returns public fields, including inherited ones, so only those are copied; source
     * and dest must both be instances of fieldClazz or set/get throws IllegalArgumentException.
     */
    public static void copyFields(Class<?> fieldClazz, Object source, Object dest) throws IllegalAccessException {
        Field[] fields = fieldClazz.getFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible(true);
            fields[i].set(dest, fields[i].get(source));
        }
    }

    public static void setAccessibleAll(AccessibleObject[] array) {
        Asserts.assertNotNull(array);
        for (int i = 0; i < array.length; i++) {
            AccessibleObject o = array[i];
            Asserts.assertNotNull(o);
            if (o != null) {
                o.setAccessible(true);
            }
        }
    }

    /**
     * Unlike getFieldValue, failures are logged and null is returned, so a null result cannot be
     * told apart from a field whose value really is null.
     */
    public static Object getFieldValueQuietly(Field field, Object target) {
        if (field != null) {
            field.setAccessible(true);
            try {
                Object fieldValue;
                fieldValue = field.get(target);
                return fieldValue;
            } catch (ThreadDeath e) {
                throw e;
            } catch (Throwable t) {
                Logger.logError("getTheFieldValue error!!", t);
            }
        }
        return null;
    }
}
