/*
 * Fetches the purchasable nyuan amounts and promotion notes from the pay API with action
 * nyuan_amount and no request parameters of its own. The reply's promotions array is joined into
 * one text and its amounts array is copied into an int array. Both are stored in a PromotionInfo.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取可用的砾元档位和优惠说明
 */
public final class NyuanAmountRequest extends PayApiRequest {

    public NyuanAmountRequest() {
        super();
    }

    @Override
    protected final Object parseData(JSONObject jsonresult) {
        final PromotionInfo info = new PromotionInfo();
        final JSONArray promotionJson = jsonresult.optJSONArray("promotions");
        final StringBuilder promotionStr = new StringBuilder();
        // With no promotions array the text stays an empty string, never null.
        if (promotionJson != null) {
            for (int i = 0; i < promotionJson.length(); i++) {
                try {
                    // A newline goes only between entries, so ["a","b"] becomes "a\nb" with no
                    // trailing separator.
                    if (promotionStr.length() > 0) {
                        promotionStr.append("\n");
                    }
                    promotionStr.append(promotionJson.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        info.promotionText = promotionStr.toString();

        final JSONArray amountsJson = jsonresult.optJSONArray("amounts");
        // With no amounts array this empty array is kept, so info.amounts is never null.
        int[] amounts = {};
        if (amountsJson != null) {
            amounts = new int[amountsJson.length()];
            for (int i = 0; i < amountsJson.length(); i++) {
                try {
                    // An element that getInt cannot read is logged and its slot keeps the default
                    // 0; the array length still matches the reply.
                    amounts[i] = amountsJson.getInt(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        info.amounts = amounts;
        return info;
    }

    /**
     * Nothing is added here; the request carries only what the base class supplies.
     */
    @Override
    protected final void fillParams(JSONObject jsonobject) {
    }

    @Override
    protected final String getAction() {
        return "nyuan_amount";
    }

}
