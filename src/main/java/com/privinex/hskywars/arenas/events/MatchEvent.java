/*
 * Base class for a timed match event. It holds the event type, whether the event repeats, and a
 * mutable seconds counter that subclasses count down and reset. Subclasses supply how the event
 * starts, stops, clones itself and reports that it has fired.
 */
package com.privinex.hskywars.arenas.events;

import com.privinex.hskywars.arenas.Arena;

public abstract class MatchEvent {

    private final EventType eventType;
    private final boolean repeat;
    /**
     * Seconds left before the next firing; it is the only field that changes after construction.
     */
    private int seconds;

    public boolean isRepeat() {
        return this.repeat;
    }

    public EventType getEventType() {
        return this.eventType;
    }

    protected MatchEvent(EventType eventType, boolean repeat, int seconds) {
        this.eventType = eventType;
        this.repeat = repeat;
        this.seconds = seconds;
    }

    public abstract void execute(Arena arena);

    public abstract int getInitialSeconds();

    public int getSeconds() {
        return this.seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public abstract void cancel(Arena arena);

    @Override
    public abstract MatchEvent clone();

    public abstract boolean executed();

}
