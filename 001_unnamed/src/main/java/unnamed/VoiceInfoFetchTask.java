/*
 * Background task that looks up the voice search package, stores the first result on
 * VoiceCommandManager and wakes a thread waiting on the "VoiceCommand" monitor.
 */
package unnamed;

import android.util.Log;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.List;

final class VoiceInfoFetchTask implements Runnable {
    final VoiceCommandManager helper;

    VoiceInfoFetchTask(final VoiceCommandManager helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        Object response = new SearchSoftRequest().request("com.google.android.voicesearch", "package", 1, 0);
        AppBaseInfo appBaseInfo = null;
        // Only a MutablePair whose first value is 200 and whose SearchResult list is non-empty
        // yields info; any other response leaves it null.
        if (response instanceof MutablePair) {
            MutablePair apiResponse = (MutablePair) response;
            if (200 == ((Integer) apiResponse.first).intValue()) {
                List list = ((SearchResult) apiResponse.second).list;
                if (list.size() > 0) {
                    appBaseInfo = (AppBaseInfo) list.get(0);
                }
            }
        }
        AppBaseInfo baseInfo = appBaseInfo;
        if (baseInfo == null) {
            Log.v("VoiceCommand", "fail to fetch voicesoft info");
        } else {
            helper.voiceApkInfo = baseInfo;
            // String literals are interned, so this locks the same object any waiter on
            // "VoiceCommand" uses; notify must hold that monitor.
            synchronized ("VoiceCommand") {
                "VoiceCommand".notify();
            }
        }
        // The pending flag is cleared on both success and failure.
        VoiceCommandManager.clearRequestPending(helper);
    }
}
