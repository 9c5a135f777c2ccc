/*
 * A single process-wide, mutable set of contact ids, shared through a static field.
 */
package cn.com.dormetra.phonecall;

import java.util.HashSet;
import java.util.Set;

public class ContactWrapper {
    public static Set<Long> contactIds = new HashSet<> ();
}
