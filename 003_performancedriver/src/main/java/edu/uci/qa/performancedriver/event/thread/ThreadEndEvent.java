/*
 * An event for the end of one thread, holding its context and its start and end times. The group
 * number is not stored: it is read from the context on each call. Every instance shares the static
 * handler list.
 */
package edu.uci.qa.performancedriver.event.thread;

import edu.uci.qa.performancedriver.event.Event;
import edu.uci.qa.performancedriver.event.HandlerList;
import edu.uci.qa.performancedriver.thread.ThreadContext;

public class ThreadEndEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final ThreadContext context;
    private final long startTime;
    private final long endTime;

    public ThreadEndEvent(ThreadContext context, long startTime, long endTime) {
        this.context = context;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * A null context is accepted by the constructor and fails only here.
     */
    public int getGroupNum() {
        return context.getGroupNum();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
