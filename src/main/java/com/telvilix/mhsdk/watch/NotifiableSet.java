package com.telvilix.mhsdk.watch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a set field whose additions and removals the watchable notifies.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface NotifiableSet {

}
