/*
 * Looks up resource IDs by name at runtime in the calling context's own package. Plain resources
 * are found through Resources.getIdentifier, and styleable entries are read by reflection on the
 * package's generated R class.
 */
package com.caltelio.common.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class Utils {

    /**
    * Hide the constructor
    */
    private Utils() { }

    /**
     * getIdentifier returns 0 when nothing matches. For example, getLayoutID(ctx, "main") searches
     * for a layout named main in ctx's package.
     */
    private static int _getResourceID(final Context context, final String name, final String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDimension(final Context context, final String name) {
        return _getResourceID(context, name, "dimen");
    }

    public static int getID(final Context context, final String name) {
        return _getResourceID(context, name, "id");
    }

    public static int getLayoutID(final Context context, final String name) {
        return _getResourceID(context, name, "layout");
    }

    public static int getStringID(final Context context, final String name) {
        return _getResourceID(context, name, "string");
    }

    /**
     * Scans R's nested classes for one named styleable and returns the int array field with the
     * given name. It returns null if R is absent, no field matches, or access fails.
     */
    public static int[] getStyleID(final Context context, final String name) {
        int result[] = null;
        try {
            Class<?> rClass = Class.forName(context.getPackageName() + ".R");
            for ( Class<?> clazz : rClass.getDeclaredClasses() ) {
                if ( clazz.getSimpleName().equals("styleable") ) {
                    for ( Field field : clazz.getDeclaredFields() ) {
                        if ( field.getName().equals(name) ) {
                            try {
                                // The object argument is ignored because R fields are static. A
                                // field that is not an int array throws ClassCastException, which
                                // is not caught here.
                                result = (int[])field.get(new int[]{});
                                return result;
                            } catch ( IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getStyleableID(final Context context, final String name) {
        try {
            // "R$styleable" is the binary name of the nested class. Any failure, including a
            // missing or non-public field, falls through to 0.
            Class<?> clazz = Class.forName(context.getPackageName() + ".R$styleable");
            return clazz.getField(name).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
