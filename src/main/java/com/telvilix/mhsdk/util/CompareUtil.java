package com.telvilix.mhsdk.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 比较工具类（静态）.
 */
public class CompareUtil {
    /**
     * 比较工具的（对象）因子接口。
     *
     * @param <O> 要比较的对象的类型。
     * @param <C> 用于比较的因子的类型。
     */
    public static interface ICompareFactor<O, C extends Comparable<C>> {
    }

    /**
     * 比较因子的实现类，整型的因子。
     *
     * @param <O> 要比较的对象的类型。
     */
    public static abstract class FactorAsInt<O> extends CommonFactor<O, Integer> {

    }

    /**
     * 比较因子的实现类，布尔型的因子。
     */
    public static abstract class FactorAsBool<O> extends FactorAsInt<O> {
    }

    /**
     * 比较因子的实现类，布尔型的因子，true优先的排列。
     *
     * @param <O> 要比较的对象的类型。
     */
    public static abstract class FactorAsBoolTrueFirst<O> extends FactorAsBool<O> {

    }

    /**
     * 比较因子的实现类，布尔型的因子，false优先的排列。
     *
     * @param <O> 要比较的对象的类型。
     */
    public static abstract class FactorAsBoolFalseFirst<O> extends FactorAsBool<O> {

    }

    /**
     * 比较因子的实现类，字符串型的因子。
     *
     * @param <O> 要比较的对象的类型。
     */
    public static abstract class FactorAsString<O> extends CommonFactor<O, String> {

    }

    private static abstract class CommonFactor<O, C extends Comparable<C>> implements ICompareFactor<O, C> {

    }

    /**
     * Orders objects by factor lists looked up in map, compared element by element.
     */
    static final class FactorListComparator implements Comparator {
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
}
