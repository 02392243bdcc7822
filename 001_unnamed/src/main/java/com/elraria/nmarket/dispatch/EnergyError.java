package com.elraria.nmarket.dispatch;

/**
 * Failure of a queued request: an HTTP status other than 2xx, a network or parse error.
 * statusCode is the HTTP status, or -1 when no answer came.
 */
public class EnergyError extends Exception {

    public final int statusCode;

    public EnergyError() {
        this.statusCode = -1;
    }

    public EnergyError(String message) {
        super(message);
        this.statusCode = -1;
    }

    public EnergyError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public EnergyError(Throwable cause) {
        super(cause);
        this.statusCode = -1;
    }
}
