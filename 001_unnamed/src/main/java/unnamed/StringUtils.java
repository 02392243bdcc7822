package unnamed;

/**
 * a String operation helper
 */
public final class StringUtils {

    /**
     * check whether the input param 's' is empty or null
     */
    public static boolean isEmpty(String s) {
        // Null and "" both count as empty; a string of only spaces does not.
        return null == s || s.length() == 0;
    }

}
