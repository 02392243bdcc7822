// Stand-in for RootTools' RootDeniedException (com.stericson.RootTools, not served by a registry).
package com.stericson.RootTools.exceptions;

/**
 * Thrown when a root shell is asked for and su refuses it.
 */
public class RootDeniedException extends Exception {
    public RootDeniedException(String message) {
        super(message);
    }
}
