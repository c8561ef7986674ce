package com.tencent.mtt.external.reader.utils;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** The static field's value, or null when the class or field is absent. */
    public static Object getStaticField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            // Private fields can be read too. field.get(null) throws for an instance field, and
            // that gives null.
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
