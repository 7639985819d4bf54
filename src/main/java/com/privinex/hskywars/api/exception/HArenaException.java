/*
 * Checked exception for failures while capturing, loading, clearing or pasting arena blocks.
 */
package com.privinex.hskywars.api.exception;

public class HArenaException extends Exception {
    public HArenaException(String message, Throwable cause) {
        super(message, cause);
    }

    public HArenaException(String message) {
        super(message);
    }
}
