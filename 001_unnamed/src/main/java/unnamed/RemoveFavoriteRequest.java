/*
 * Sends a favRemoveSoft request for one package and app id and returns the server's code inside a
 * ChoiceHolder. buildRequest takes pkgId then aid. parseResponse pairs the original status with
 * the holder.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveFavoriteRequest extends ProtocolBase {

    public RemoveFavoriteRequest() {
        super(true);
   }
    
    @Override
    public final Object request(Object...args) {
        return super.request(args);
    }
    
    @Override
    public final String buildRequest(Object...objectArr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "favRemoveSoft");
            JSONObject params = new JSONObject();
            // Two arguments are required, pkgId then aid. Fewer throw an index exception that this
            // handler does not catch.
            params.put("pkgId", objectArr[0]);
            params.put("aid", objectArr[1]);
            
            jsonObject.put("params", params);
            
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9,jsonObject.toString());
        }
        return jsonObject.toString();
    }
    
    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        // The holder is always returned, never null. Its position keeps its default unless the
        // status is 200 and the body parses.
        ChoiceHolder holder = new ChoiceHolder();
        if(200 == ((Integer) pair.first).intValue()) {
        
            try {
                if(pair.second != null) {
                    JSONObject jsonObject = new JSONObject((String)pair.second);
                    // position carries the server's code field, for example 0 when the server
                    // reports code 0, rather than any list position.
                    holder.position = jsonObject.getInt("code");
                }
            } catch (JSONException e) {
                // A malformed body leaves position at its default while the status still passes
                // through unchanged.
                StatisticsManager.recordEvent(9, pair.second);
            }
        }
        return new MutablePair(pair.first, holder);
    }

}
