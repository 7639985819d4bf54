/*
 * Checked exception carrying a message and optional cause for cage-related failures.
 */
package com.privinex.hskywars.api.exception;

public class HCageException extends Exception {
    public HCageException(String message, Throwable cause) {
        super(message, cause);
    }

    public HCageException(String message) {
        super(message);
    }
}
