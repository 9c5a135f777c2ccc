/*
 * A generic holder of a private HashMap; StringEnum fixes both type parameters to String.
 */
package com.telvilix.mhsdk.util;

import java.util.HashMap;

public class ExtendEnum<K,V>{
    public static class StringEnum extends ExtendEnum<String,String>{}

    private final HashMap<K,V> map = new HashMap<>();
}
