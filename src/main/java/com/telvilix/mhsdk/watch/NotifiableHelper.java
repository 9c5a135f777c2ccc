package com.telvilix.mhsdk.watch;

import java.lang.reflect.Field;

/**
 * Reflective access to the notifiable fields of a watchable; the generated Watchable bases read and
 * write fields declared in their subclasses through it.
 */
public class NotifiableHelper {

    /**
     * Finds the field named fieldName in the runtime class of owner or one of its superclasses.
     */
    public static Field getField(Object owner, String fieldName) {
        // getDeclaredField sees only one class's own fields, so the loop walks up the chain, and
        // the match nearest the runtime class wins.
        for (Class<?> clazz = owner.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                // Lets private fields declared in subclasses be read and written.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignore) {
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException("no field " + fieldName + " in " + owner.getClass());
    }

    public static Object getFieldValue(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            // A checked access failure becomes unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static void setFieldValue(Field field, Object owner, Object value) {
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
