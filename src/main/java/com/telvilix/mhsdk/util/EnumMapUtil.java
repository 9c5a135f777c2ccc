package com.telvilix.mhsdk.util;

import java.util.HashMap;

public class EnumMapUtil {
    private static class ValueInstanceMaps{
        final HashMap<Object,Enum> valueToEnum = new HashMap<>();
        final HashMap<Enum,Object> enumToValue = new HashMap<>();
    }
    /**
     * Keyed by the enum's declaring class, so constants with bodies share one entry. Enums are
     * loaded on many threads: every access holds the class's lock (an entry was lost when two
     * registered at once, and LoginStatus.fromCode(0) gave null at the start).
     */
    private static final HashMap<Class,ValueInstanceMaps> valueInstanceMaps = new HashMap<>();
    public static synchronized void register(Enum instance,Object value){

        Class declareClass = instance.getDeclaringClass();
        ValueInstanceMaps maps = valueInstanceMaps.get(declareClass);
        if(maps==null){
            maps=new ValueInstanceMaps();
            valueInstanceMaps.put(declareClass,maps);
        }

        // Each value and each constant may be registered once per enum class, else AssertionError.
        if(maps.valueToEnum.put(value, instance)!=null)
            throw new AssertionError("duplicated value!");

        // A duplicate value check above has already left the value map changed.
        if(maps.enumToValue.put(instance,value)!=null)
            throw new AssertionError("duplicated instance!");
    }

    public static synchronized <T_enum extends Enum<T_enum>,T_value> T_enum getEnumByValue(Class<T_enum> declareClass,T_value value){
        ValueInstanceMaps maps = valueInstanceMaps.get(declareClass);
        // Null when nothing of that enum was registered or the value is unknown.
        if(maps==null)return null;
        return (T_enum) maps.valueToEnum.get(value);
    }

    public static <T_enum extends Enum<T_enum>,T_value> T_enum getEnumOrDefault(T_value value,T_enum defaultIfNotFound){
        try{
            // Looked up by the declaring class, so constants with bodies are found; a missing
            // value gives the default.
            T_enum found = getEnumByValue(defaultIfNotFound.getDeclaringClass(),value);
            return found!=null?found:defaultIfNotFound;
        }catch (ClassCastException e){
            return defaultIfNotFound;
        }
    }

    public static synchronized Object getValue(Enum instance){
        Class declareClass = instance.getDeclaringClass();
        ValueInstanceMaps maps = valueInstanceMaps.get(declareClass);
        if(maps==null)return null;
        return maps.enumToValue.get(instance);
    }
}
