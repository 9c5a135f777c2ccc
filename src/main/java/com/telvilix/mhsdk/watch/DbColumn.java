/*
 * Field annotation kept in class files but not visible to runtime reflection; its nested Type enum
 * lists column value kinds plus DEFAULT.
 */
package com.telvilix.mhsdk.watch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface DbColumn {

    enum Type {
        TEXT, INTEGER, LONG, SHORT, BOOL, FLOAT, DOUBLE, BLOB,
        DEFAULT,
    }
}
