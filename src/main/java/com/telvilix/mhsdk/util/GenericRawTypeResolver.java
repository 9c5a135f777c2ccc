/*
 * Resolves the concrete class a generic type variable takes for an object's runtime class, using
 * Guava's TypeToken. Answers are memoized in a static two-level map keyed first by runtime class,
 * then by type variable, so each pair is resolved only once.
 */
package com.telvilix.mhsdk.util;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.TypeVariable;
import java.util.HashMap;

public class GenericRawTypeResolver {
    private final static HashMap<Class, HashMap<TypeVariable, Class>> resolvedCache = new HashMap<>();

    public static Class resolveRawType(Object obj, TypeVariable typeVariable) {
        final Class runtimeClass = obj.getClass();
        HashMap<TypeVariable, Class> typeVariableClassHashMap = resolvedCache.get(runtimeClass);
        if (null == typeVariableClassHashMap) {
            typeVariableClassHashMap = new HashMap<>();
            resolvedCache.put(runtimeClass, typeVariableClassHashMap);
        }

        Class clazz = typeVariableClassHashMap.get(typeVariable);

        if (null == clazz) {
            // E.g. for an object of class Foo extends Base<String>, resolving Base's type variable
            // gives String.
            TypeToken<?> resolved = TypeToken.of(runtimeClass).resolveType(typeVariable);
            clazz = resolved.getRawType();
            typeVariableClassHashMap.put(typeVariable, clazz);
        }

        return clazz;

    }
}
