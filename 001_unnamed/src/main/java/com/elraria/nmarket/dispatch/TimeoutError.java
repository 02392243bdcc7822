package com.elraria.nmarket.dispatch;

/**
 * The connection or the read timed out.
 */
public class TimeoutError extends EnergyError {

    public TimeoutError() {
        super("timeout");
    }
}
