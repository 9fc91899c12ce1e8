package edu.uci.qa.performancedriver.event;

/**
 * Something that happened during a run. Each event class keeps a static {@link HandlerList}, returned by
 * {@link #getHandlers()} and by a static {@code getHandlerList()}.
 */
public abstract class Event {

    /**
     * Must return the same static list as getHandlerList, so that handlers registered through
     * either are found.
     */
    public abstract HandlerList getHandlers();
}
