// Stand-in for the Bukkit API type org.bukkit.event.EventException (plain, in-memory; see README "Host stand-in").
package org.bukkit.event;

public class EventException extends Exception {

    private static final long serialVersionUID = 3532808232324183999L;

    private final Throwable cause;

    public EventException(Throwable throwable) {
        this.cause = throwable;
    }

    public EventException() {
        this.cause = null;
    }

    public EventException(Throwable cause, String message) {
        super(message);
        this.cause = cause;
    }

    public EventException(String message) {
        super(message);
        this.cause = null;
    }
}
