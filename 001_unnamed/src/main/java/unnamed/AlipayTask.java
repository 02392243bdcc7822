package unnamed;

import android.app.Activity;

/**
 * Pays one order through the embedded Alipay client (PayHelper.pay, which blocks, so it runs on
 * its own thread) and reports its resultStatus on the UI thread: 9000 paid, 6001 cancelled, any
 * other status failed.
 */
public final class AlipayTask {
    final Activity activity;
    final PayInfo info;
    final PayResultListener listener;

    public AlipayTask(Activity activity, PayInfo info, PayResultListener listener) {
        this.activity = activity;
        this.info = info;
        this.listener = listener;
    }

    /**
     * The order string in Alipay's key="value" form.
     */
    final String buildOrderInfo() {
        return "out_trade_no=\"" + info.outTradeNo + "\"&subject=\"" + info.subject + "\"&body=\""
                + info.body + "\"&total_fee=\"" + info.amount + "\"";
    }

    public final void startPay() {
        final String orderInfo = buildOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = PayHelper.pay(orderInfo);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Value of one field of a result such as resultStatus={6001};memo={...};result={}.
     */
    static String getField(String result, String name) {
        String prefix = name + "={";
        int start = result == null ? -1 : result.indexOf(prefix);
        if (start < 0) {
            return "";
        }
        start += prefix.length();
        int end = result.indexOf("}", start);
        return end < 0 ? result.substring(start) : result.substring(start, end);
    }

    final void onPayResult(String result) {
        String status = getField(result, "resultStatus");
        String memo = getField(result, "memo");
        if ("9000".equals(status)) {
            listener.onResult(true, 0, memo);
        } else if ("6001".equals(status)) {
            listener.onResult(false, -3, memo);
        } else {
            listener.onResult(false, -6, memo);
        }
    }
}
