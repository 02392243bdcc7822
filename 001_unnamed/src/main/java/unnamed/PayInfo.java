package unnamed;

/**
 * One Alipay order: the trade number the pay server returned, the text and the amount in yuan.
 */
public final class PayInfo {
    public float amount;
    public String body;
    public String outTradeNo;
    public String subject;
}
