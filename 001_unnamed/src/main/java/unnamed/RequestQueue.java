package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.elraria.nmarket.dispatch.EnergyError;
import com.elraria.nmarket.dispatch.Request;

import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Runs requests on a fixed number of threads, reading and filling the disk cache, and delivers
 * each result or failure on the main thread. Nothing runs before start.
 */
public final class RequestQueue {

    private final DiskCache cache;
    private final LoaderSettings network;
    private final Thread[] workers;
    private final PriorityBlockingQueue<Request> pending = new PriorityBlockingQueue<Request>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(DiskCache cache, LoaderSettings network, int threads) {
        this.cache = cache;
        this.network = network;
        this.workers = new Thread[threads];
    }

    public void start() {
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(new Worker(), "RequestQueue-" + i);
            workers[i].setDaemon(true);
            workers[i].start();
        }
    }

    /**
     * Numbers the request with the next sequence and queues it.
     */
    public Request addRequest(Request request) {
        request.setSequence(SequenceGenerator.getNextSequence());
        pending.add(request);
        return request;
    }

    /**
     * Cancels and drops the queued requests the filter accepts.
     */
    public void cancelAll(RequestFilter filter) {
        for (Iterator<Request> it = pending.iterator(); it.hasNext();) {
            Request request = it.next();
            if (filter.accept(request)) {
                request.cancel();
                it.remove();
            }
        }
    }

    private final class Worker implements Runnable {
        @Override
        public void run() {
            while (true) {
                final Request request;
                try {
                    request = pending.take();
                } catch (InterruptedException e) {
                    return;
                }
                if (request.isCanceled()) {
                    continue;
                }
                Object result = null;
                EnergyError failure = null;
                try {
                    result = request.perform(cache, network);
                } catch (EnergyError e) {
                    failure = e;
                } catch (RuntimeException e) {
                    failure = new EnergyError(e);
                }
                mainHandler.post(new Delivery(request, result, failure));
            }
        }
    }

    private static final class Delivery implements Runnable {
        private final Request request;
        private final Object result;
        private final EnergyError failure;

        Delivery(Request request, Object result, EnergyError failure) {
            this.request = request;
            this.result = result;
            this.failure = failure;
        }

        @Override
        public void run() {
            if (request.isCanceled()) {
                return;
            }
            if (failure != null) {
                request.deliverError(failure);
            } else {
                request.deliverResponse(result);
            }
        }
    }
}
