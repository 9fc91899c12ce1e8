/*
 * An event for the start of one thread, holding its context and start time. The group number is
 * read from the context when asked. The static handler list is shared by every instance.
 */
package edu.uci.qa.performancedriver.event.thread;

import edu.uci.qa.performancedriver.event.Event;
import edu.uci.qa.performancedriver.event.HandlerList;
import edu.uci.qa.performancedriver.thread.ThreadContext;

public class ThreadStartEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final ThreadContext context;
    private final long startTime;

    public ThreadStartEvent(ThreadContext context, long startTime) {
        this.context = context;
        this.startTime = startTime;
    }

    /**
     * Asks the context on each call, so a null context fails here and not at construction.
     */
    public int getGroupNum() {
        return context.getGroupNum();
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
