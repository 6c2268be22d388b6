package com.lorvotia.SkyBeat.data.event;

/** The local video player's state, for the lock screen. */
public class LocalVideoLockEvent {
    /**
     * Fixed at creation; a new state needs a new event.
     */
    private final int state;

    public LocalVideoLockEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
