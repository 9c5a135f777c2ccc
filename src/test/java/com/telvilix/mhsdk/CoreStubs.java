package com.telvilix.mhsdk;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Stand-ins for MHCore's services in tests.
 */
public class CoreStubs {
    /**
     * An object of the interface whose named methods answer as given, the others with the
     * default of their return type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T stub(Class<T> type, final Map<String, Object> answers) {
        // Each answer must have the boxed type of the method's return, for example 1002L for a
        // long. A wrong type makes the proxy throw ClassCastException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            Class<?> r = method.getReturnType();
            // Only boolean, int and long get defaults. For other primitive returns, the proxy
            // turns null into a NullPointerException, so such methods need an answer in the map.
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        });
    }

    /**
     * Puts the service in MHCore's field of that name and gives back the one it held.
     */
    public static Object swapService(String name, Object service) throws ReflectiveOperationException {
        // The field must be declared on MHCore itself, not inherited.
        Field field = MHCore.class.getDeclaredField(name);
        field.setAccessible(true);
        // The old service is returned so that the caller can put it back after the test.
        Object old = field.get(MHCore.getInstance());
        field.set(MHCore.getInstance(), service);
        return old;
    }
}
