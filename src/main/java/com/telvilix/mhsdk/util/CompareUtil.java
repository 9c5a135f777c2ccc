package com.telvilix.mhsdk.util;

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
}
