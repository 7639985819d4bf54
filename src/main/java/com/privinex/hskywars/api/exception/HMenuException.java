/*
 * Unchecked exception, so callers need not declare it, for menu-related failures.
 */
package com.privinex.hskywars.api.exception;

public class HMenuException extends RuntimeException {
    public HMenuException(String message) {
        super(message);
    }

    public HMenuException(String message, Throwable cause) {
        super(message, cause);
    }
}
