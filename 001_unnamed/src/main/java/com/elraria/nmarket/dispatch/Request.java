package com.elraria.nmarket.dispatch;

import unnamed.BackoffRetryPolicy;
import unnamed.DiskCache;
import unnamed.DownloadRetryPolicy;
import unnamed.ErrorListener;
import unnamed.LoaderSettings;
import unnamed.SuccessListener;

/**
 * One job for a RequestQueue. The queue runs perform on one of its threads and hands the result to
 * the success listener, or the failure to the error listener, on the main thread. getPriority is
 * the sequence number the queue gave the request when it was added (see SequenceGenerator), so a
 * filter can drop everything added before a given point.
 */
public abstract class Request implements Comparable<Request> {

    private final String url;
    private final SuccessListener successListener;
    private final ErrorListener errorListener;
    private final boolean highPriority;
    private final DownloadRetryPolicy retryPolicy;
    private int sequence;
    private boolean canceled;

    protected Request(String url, boolean highPriority, SuccessListener successListener,
            ErrorListener errorListener) {
        this.url = url;
        this.highPriority = highPriority;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.retryPolicy = new BackoffRetryPolicy(2500, 1, 1.0F);
    }

    public final String getUrl() {
        return url;
    }

    public final int getPriority() {
        return sequence;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final DownloadRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public final synchronized void cancel() {
        canceled = true;
    }

    public final synchronized boolean isCanceled() {
        return canceled;
    }

    /**
     * Answers kept in the disk cache are read from there instead of the network.
     */
    public boolean shouldCache() {
        return false;
    }

    /**
     * The POST body, or null for a GET.
     */
    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * Runs on a queue thread: the answer's bytes come from the disk cache when it holds the url,
     * else from the network (and are then stored), and are turned into the result.
     */
    public Object perform(DiskCache cache, LoaderSettings network) throws EnergyError {
        byte[] data = null;
        if (shouldCache()) {
            data = cache.get(url);
        }
        if (data == null) {
            data = network.performRequest(this);
            if (shouldCache()) {
                cache.put(url, data);
            }
        }
        return parseResponse(data);
    }

    protected abstract Object parseResponse(byte[] data) throws EnergyError;

    public void deliverResponse(Object response) {
        if (successListener != null) {
            successListener.onSuccess(response);
        }
    }

    public void deliverError(EnergyError error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * High-priority requests first, then in the order they were added.
     */
    @Override
    public final int compareTo(Request other) {
        if (highPriority != other.highPriority) {
            return highPriority ? -1 : 1;
        }
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }
}
