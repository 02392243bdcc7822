package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.download.AsyncTask;

/**
 * Delivers results (1), progress (2) and cancellations (3) of every task on the main looper.
 */
public final class InternalHandler extends Handler {

    public InternalHandler(byte marker) {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        TaskResult result = (TaskResult) msg.obj;
        switch (msg.what) {
            case 1:
                AsyncTask.finish(result.task, result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
            case 3:
                result.task.onCancelled();
                break;
            default:
                break;
        }
    }
}
