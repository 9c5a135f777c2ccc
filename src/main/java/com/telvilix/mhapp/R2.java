/*
 * Declares empty holder classes, one per Android resource type name, such as attr, id, layout and
 * styleable. None of them defines a constant, so code that names a member of one of them would not
 * compile.
 */
package com.telvilix.mhapp;

public final class R2 {
  public static final class attr {
  }

  public static final class color {
  }

  public static final class array {
  }

  public static final class bool {
  }

  public static final class anim {
  }

  public static final class dimen {
  }

  public static final class drawable {
  }

  public static final class id {
  }

  public static final class integer {
  }

  public static final class layout {
  }

  public static final class string {
  }

  public static final class style {
  }

  public static final class styleable {
  }
}
