/*
 * Declares an empty class with no fields or methods.
 */
package com.telvilix.mhalarm.utils;

public class AlarmConstants {
}
