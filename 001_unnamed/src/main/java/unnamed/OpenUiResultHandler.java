package unnamed;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenUiResultHandler extends Handler {
    final OpenUi owner;

    OpenUiResultHandler(OpenUi owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        int ret = 0;
        String message = "OpenUi, handleMessage msg.what = "+ msg.what;
        Tracer.start();
        String msgString;
        // For what 0, obj must be a JSONObject whose "ret" string parses as an int, and a non-zero
        // ret takes the failure path.
        if (msg.what == 0) {
            try {
                ret = Integer.parseInt(((JSONObject) msg.obj).getString("ret"));
            } catch (JSONException e) {
                e.printStackTrace();
                OpenUi.access$800(this.owner);
                return;
            }
            if (ret == 0) {
                this.owner.listener.onComplete((JSONObject) msg.obj);
            } else {
            	OpenUi.access$800(this.owner);
            }
        } else {
        	// For any other what, obj must be a String, passed to onError with what as the error
        	// code.
        	msgString = (String) msg.obj;
            this.owner.listener.onError(new TencentError(msg.what, msgString, (String) null));
        }
    }
}
