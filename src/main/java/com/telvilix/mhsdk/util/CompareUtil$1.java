package com.telvilix.mhsdk.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Orders objects by factor lists looked up in map, compared element by element.
 */
final class CompareUtil$1 implements Comparator {
    Map map;

    @Override
    public int compare(Object o1, Object o2) {
        List list1 = (List) map.get(o1);
        List list2 = (List) map.get(o2);
        // Both objects must have a list in map, else this throws on null.
        Iterator iterator1 = list1.iterator();
        Iterator iterator2 = list2.iterator();

        //enumerate all elements in factor
        while (iterator1.hasNext()) {
            // Assumes list2 has at least as many elements as list1; if shorter, next throws.
            int c = ((Comparable) iterator1.next()).compareTo((Comparable) iterator2.next());
            //immediately return if the two factor is different
            if(c!=0)return c;
            //otherwise compare the next factor...
        }

        //all factor are same
        return 0;
    }
}
