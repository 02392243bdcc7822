/*
 * Holds the promotion text and amount list parsed by NyuanAmountRequest.
 */
package unnamed;

/**
 * 优惠信息
 */
public final class PromotionInfo {

    public String promotionText;
    public int[] amounts;

}
