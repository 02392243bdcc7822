/*
 * Keeps one memo string in a static field and builds result strings in the
 * resultStatus/memo/result format, taking the status as an int.
 */
package unnamed;


public final class PayResultHolder {
    public static final Object lock = new Object();

    private static String resultMemo;

    public static String getResultMemo() {
        return resultMemo;
    }

    public static String formatResult(int statusCode, String memo, String result) {
        return "resultStatus={" + statusCode + "};memo={" + memo + "};result={" + result + "}";
    }

    public static void setResultMemo(String memo) {
        resultMemo = memo;

    }

    /**
     * Builds the result for code 6001 from PayResult's code and memo, with an empty result part.
     */
    public static String getCancelledResult() {
        PayResult result = PayResult.fromCode(6001);
        return PayResultHolder.formatResult(result.getCode(), result.getMemo(), "");
    }

}
