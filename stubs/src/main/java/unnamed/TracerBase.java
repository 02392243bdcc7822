// Stand-in for the QQ Connect SDK's tracer base (the log configuration and the file writer the
// SDK's tracer logs through), under the name the app's code uses. The logs go to
// Tencent/tracer on the external storage, one folder a day, as LogConfig lays them out.
package unnamed;

import android.os.Environment;

import java.io.File;

public abstract class TracerBase {
    protected LogConfig logConfig = new LogConfig(
            new File(Environment.getExternalStorageDirectory(), "Tencent/tracer"), "Tracer.File", ".log");
    protected volatile AsyncLogWriter logWriter;

    public abstract void release();
}
