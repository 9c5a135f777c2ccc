/*
 * Maps each access level to its javax.lang.model Modifier; PACKAGE carries null because
 * package-private access has no modifier keyword.
 */
package com.telvilix.mhsdk.watch;

import javax.lang.model.element.Modifier;

public enum Accessibility {
    PUBLIC(Modifier.PUBLIC),
    PROTECTED(Modifier.PROTECTED),
    PRIVATE(Modifier.PRIVATE),
    PACKAGE(null);

    public final Modifier modifier;

    Accessibility(Modifier modifier) {
        this.modifier = modifier;
    }
}
