/*
 * A lazily created singleton: getInstance uses double-checked locking on the volatile instance
 * field, and the constructor builds an AsyncLogWriter from the inherited logConfig. init, start,
 * prepare and warmUp only make sure the instance exists.
 */
package unnamed;

/**
 * 跟踪器
 */
public class Tracer extends TracerBase {

    public static volatile Tracer instance = null;


    public Tracer() {
    	super();
    	
    	logWriter = new AsyncLogWriter(logConfig);
    	
    }
    
	public static Tracer getInstance() {
		if (instance == null) {
			synchronized (Tracer.class) {
				if (instance == null) {
					instance = new Tracer();
				}
			}
		}

		return instance;
	}
	
    public static final void init() {
    	getInstance();
    }

    public static final void start() {
    	getInstance();
    }

    public static final void prepare() {
    	getInstance();
    }

    public static final void warmUp() {
    	getInstance();
    }
	
	@Override
	public final void release() {
		// Under the class lock, this stops the flush loop, closes the writer and clears instance,
		// so the next getInstance builds a fresh Tracer.
		synchronized(Tracer.class) {
			if (logWriter != null) {
				logWriter.cancelFlush();
				logWriter.shutdown();
			    logWriter = null;
			    instance = null;
			}
		}
	}
}
