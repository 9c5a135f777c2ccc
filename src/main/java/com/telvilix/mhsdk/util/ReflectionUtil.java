/*
 * Reflective field lookup backed by per-class caches: getFieldMap lists a class's own declared
 * fields, getAllFieldMap merges those of the superclasses, interfaces and the class itself, and
 * getField looks a name up in the merged map. MethodSignature is a key type whose equality and
 * hash treat a primitive and its wrapper as the same parameter type.
 */
package com.telvilix.mhsdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectionUtil {

    /**
     * Holds each class's own declared fields, private and static ones included, handed out only as
     * unmodifiable views.
     */
    private static final Map<Class, Map<String, Field>> fieldCache = new ConcurrentHashMap<>();
    private static final Map<Class,
            Map<MethodSignature, Method>> methodCache = new ConcurrentHashMap<>();
    private static final Map<Class,
            Map<String, Field>> allFieldCache = new ConcurrentHashMap<>();
    private static final Map<Class,
            Map<MethodSignature, Method>> publicMethodCache = new ConcurrentHashMap<>();

    @NotNull
    public static Map<String, Field>
    getFieldMap(@NotNull Class clazz) {
        Map<String, Field> result = fieldCache.get(clazz);
        if (result != null) {
            return Collections.unmodifiableMap(result);
        }

        // Two threads that miss the cache together may each build a map, and the later put
        // replaces the earlier one, which has the same contents.
        result = new ConcurrentHashMap<>();
        // Object contributes no fields, so every superclass chain ends with an empty map.
        if (clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                result.put(field.getName(), field);
            }
        }

        fieldCache.put(clazz, result);
        return Collections.unmodifiableMap(result);
    }

    @NotNull
    public static Map<String, Field>
    getAllFieldMap(@NotNull Class clazz) {
        Map<String, Field> result = allFieldCache.get(clazz);
        if (result != null) {
            return Collections.unmodifiableMap(result);
        }

        result = new HashMap<>();

        // Merge order sets precedence: superclass first, then interfaces, then the class's own
        // fields, and each putAll replaces earlier entries with the same name; e.g. if A and its
        // subclass B both declare id, B's field wins.
        Class parent = clazz.getSuperclass();
        // Interfaces and Object have no superclass, which ends this recursion.
        if (parent != null) {
            Map<String, Field> map = getAllFieldMap(parent);
            result.putAll(map);
        }

        Class[] interfaces = clazz.getInterfaces();
        for (Class itf : interfaces) {
            Map<String, Field> map = getAllFieldMap(itf);
            result.putAll(map);
        }

        Map<String, Field> map = getFieldMap(clazz);
        result.putAll(map);

        allFieldCache.put(clazz, result);
        return Collections.unmodifiableMap(result);
    }

    @Nullable
    public static Field getField(@NotNull Class clazz, String name) {
        Map<String, Field> fields = getAllFieldMap(clazz);
        // Null when no class or interface in the hierarchy declares a field of that name.
        return fields.get(name);
    }

    /**
     * Maps each primitive type to its wrapper and returns other classes unchanged, so int and
     * Integer compare alike.
     */
    private static Class toWrapperClass(Class clazz) {
        if (clazz == Integer.TYPE) {
            clazz = Integer.class;
        } else if (clazz == Long.TYPE) {
            clazz = Long.class;
        } else if (clazz == Float.TYPE) {
            clazz = Float.class;
        } else if (clazz == Double.TYPE) {
            clazz = Double.class;
        } else if (clazz == Byte.TYPE) {
            clazz = Byte.class;
        } else if (clazz == Short.TYPE) {
            clazz = Short.class;
        } else if (clazz == Boolean.TYPE) {
            clazz = Boolean.class;
        } else if (clazz == Character.TYPE) {
            clazz = Character.class;
        }
        return clazz;
    }

    public static class MethodSignature {
        String name;
        @NotNull
        Class[] parameterTypes = new Class[0];

        @Override
        public int hashCode() {
            // XOR of the wrapped types ignores order and cancels repeated types: (int, String) and
            // (String, Integer) hash the same, and (long, Long) hashes like an empty list, cases
            // that equals still tells apart.
            int result = (name == null) ? 0 : name.hashCode();
            for (Class clazz : parameterTypes) {
                result ^= toWrapperClass(clazz).hashCode();
            }
            return result;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof MethodSignature)) {
                return false;
            }
            MethodSignature other = (MethodSignature) object;
            if (!ObjectUtil.equalsNullSafe(name, other.name)) {
                return false;
            }
            // Compares by position after wrapping, so (int) equals (Integer) but (int, String)
            // differs from (String, int).
            if (parameterTypes.length != other.parameterTypes.length) {
                return false;
            }
            for (int index = 0; index < parameterTypes.length; ++index) {
                Class thisClazz = toWrapperClass(parameterTypes[index]);
                Class otherClazz = toWrapperClass(other.parameterTypes[index]);
                if (!ObjectUtil.equalsNullSafe(thisClazz, otherClazz)) {
                    return false;
                }
            }
            return true;
        }
    }
}
