/*
 * Checked exception carrying a message and optional cause for data-related failures.
 */
package com.privinex.hskywars.api.exception;

public class HDataException extends Exception {
    public HDataException(String message) {
        super(message);
    }

    public HDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
