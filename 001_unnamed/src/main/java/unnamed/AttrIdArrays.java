/*
 * Holds four fixed groups of int ids, sized two, four, five and twelve, as public static arrays.
 * Callers read them directly. Java arrays are mutable, so writing an element through any reference
 * changes it for every reader of that field.
 */
package unnamed;

/**
 * 用于存储attrs id数组
 */
public final class AttrIdArrays {

    public static final int[] twoAttrs = {
            2130771985,
            2130771986
    };
    public static final int[] fourAttrs = {
            2130771987,
            2130771988,
            2130771989,
            2130771990
    };
    public static final int[] fiveAttrs = {
            2130771968,
            2130771969,
            2130771970,
            2130771971,
            2130771972
    };
    public static final int[] twelveAttrs = {
            2130771973,
            2130771974,
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979,
            2130771980,
            2130771981,
            2130771982,
            2130771983,
            2130771984
    };
}
