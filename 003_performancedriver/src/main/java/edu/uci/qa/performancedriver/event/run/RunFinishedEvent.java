/*
 * An event that carries the start and end times of a run. The static handler list is shared by
 * every instance, and getHandlers and getHandlerList return that same list.
 */
package edu.uci.qa.performancedriver.event.run;

import edu.uci.qa.performancedriver.event.Event;
import edu.uci.qa.performancedriver.event.HandlerList;

public class RunFinishedEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final long startTime;
    private final long endTime;

    public RunFinishedEvent(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getElapsedTime() {
        // Uses the same unit as the two times; for example, a start of 1000 and an end of 1750
        // give 750.
        return endTime - startTime;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
