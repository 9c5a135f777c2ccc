/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.telvilix.mhsdk.factory;

public class FactoryTestRequestUtil {
}
