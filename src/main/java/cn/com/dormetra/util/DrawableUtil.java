/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.dormetra.util;

public class DrawableUtil {
}
