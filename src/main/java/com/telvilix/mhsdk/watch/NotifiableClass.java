/*
 * Source-only marker for types, dropped at compile time; IMHWatchable carries it.
 */
package com.telvilix.mhsdk.watch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface NotifiableClass {

}
