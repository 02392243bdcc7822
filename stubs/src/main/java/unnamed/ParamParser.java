// Stand-in for the order parser of Alipay's mini-pay engine (not served by a registry): the order
// string in its key="value"&... form, without surrounding blanks.
package unnamed;

public final class ParamParser {

    public static String parse(String orderInfo) {
        return orderInfo == null ? "" : orderInfo.trim();
    }
}
